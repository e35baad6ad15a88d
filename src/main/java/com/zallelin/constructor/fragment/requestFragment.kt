/*
 * Fragment that inflates the request-list layout and keeps a reference to its RecyclerView. On
 * creation it copies two optional string arguments into fields; newInstance builds a fresh
 * instance whose Bundle uses the same keys that onCreate reads.
 */
package com.zallelin.constructor.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.zallelin.constructor.R

class requestFragment : Fragment() {
    private val ARG_PARAM1 = "param1"
    private val ARG_PARAM2 = "param2"
    private var mParam1: String? = null
    private var mParam2: String? = null
    private var view1: View? = null
    private var mLayoutManager: RecyclerView.LayoutManager? = null
    /**
     * Being lateinit, pendingList throws if read before onCreateView has assigned it.
     */
    lateinit var pendingList: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.v("=========", "   requestFragment.kt")
        // Without arguments both params stay null.
        if(arguments != null){
            mParam1 = arguments!!.getString(ARG_PARAM1)
            mParam2 = arguments!!.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        view1 = inflater.inflate(R.layout.fragment_requestlist, container, false)
        pendingList = view1!!.findViewById<RecyclerView>(R.id.pendingList)

        return view1
    }

    /**
     * A member function, so callers need an existing instance; the returned fragment is never null
     * despite the nullable return type.
     */
    fun newInstance(param1: String?,param2:String?): requestFragment? {
        val fragment = requestFragment()
        val args = Bundle()
        args.putString(ARG_PARAM1,param1)
        args.putString(ARG_PARAM2,param2)
        fragment.arguments = args
        return fragment
    }
}
