package com.zallelin.constructor

import android.app.DatePickerDialog
import android.util.Log
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zallelin.constructor.constant.Constant
import com.zallelin.constructor.model.POitemModel
import java.text.SimpleDateFormat
import java.util.ArrayList

// This file shows part of the POForm class: the cost and invoice discount calculations
// and the date picker dialog. Members used here but declared in other parts:
//   val txtviewS1_order_date: TextView
//   val txtviewS1_posting_date: TextView
//   val txtviewS1_due_date: TextView
//   selectedStr_order_date, selectedStr_posting_date, selectedStr_due_date
class POForm : AppCompatActivity() {
    lateinit var edittxtS2_invoice_discount: EditText
    lateinit var txtviewS2_exclvat: TextView
    lateinit var txtviewS2_inclvat: TextView
    lateinit var txtviewS2_invoice_disct_perct: TextView
    lateinit var txtviewS2_vat: TextView

    fun calculate_cost(){
        // Any other selected_vpg value, including the initial "", leaves every total untouched.
        if(selected_vpg.equals("1")) { //GST
            try{
                // With an empty list nothing is recalculated, and the totals keep their previous
                // text.
                if (!itemsList_podtl.isNullOrEmpty()) {
                    // Sum of (qty * unit cost - line discount) over item-type rows
                    var sum_actual_qty = 0.0
                    for (item in itemsList_podtl) {
                        // Only rows of type "1" count toward the sum. Other row types are ignored.
                        if (item.type.equals("1")   ) { //Item type

                            // discount_value is an amount taken off the line, not a rate. For
                            // example, qty 2, unit cost 50 and discount 10 add 90.
                            if (item.discount_value.isNullOrEmpty())
                                sum_actual_qty += (item.qty!!.toDouble() * item.unit_cost!!.toDouble())
                            else
                                sum_actual_qty += ((item.qty!!.toDouble() * item.unit_cost!!.toDouble()) - item.discount_value!!.toDouble() )
                        }
                    }
                    var excl_vat_amount = 0.0
                    var discount_amount = 0.0
                    if (edittxtS2_invoice_discount.text.toString().isNullOrEmpty()){
                        discount_amount = 0.0
                    }else{
                        discount_amount = edittxtS2_invoice_discount.text.toString().toDouble()
                    }
                    excl_vat_amount = sum_actual_qty - discount_amount
                    txtviewS2_exclvat.text =  String.format("%.2f", excl_vat_amount   )
                    // The percentage is the invoice discount over the sum before that discount.
                    // For example, 10 on 200 shows "5.00". Inputs "0", "0.00" and ".00" show
                    // "0.00" without dividing.
                    if (edittxtS2_invoice_discount.text.toString().isNotEmpty() && !edittxtS2_invoice_discount.text.toString().equals("0") && !edittxtS2_invoice_discount.text.toString().equals("0.00") && !edittxtS2_invoice_discount.text.toString().equals(".00") )
                        txtviewS2_invoice_disct_perct.text = (String.format("%.2f",   (edittxtS2_invoice_discount.text.toString().toDouble()/sum_actual_qty) * 100.0  )  )
                    else
                        txtviewS2_invoice_disct_perct.text = "0.00"
                    // currentGST is a fraction, not a percent. For example, excl 100 at 0.07 gives
                    // VAT 7.00 and incl 107.00.
                    txtviewS2_vat.text = (String.format("%.2f", currentGST *  excl_vat_amount) )
                    txtviewS2_inclvat.text = (String.format("%.2f",  (excl_vat_amount) * (1 + currentGST) )  )
                }
            }catch (e:Exception){
                // Non-numeric input or a null qty or unit_cost ends up here. Views already set
                // before the failure keep their new text.
                Log.e("===","calculate_1cost_excpt: "+e.toString())
                Toast.makeText(this@POForm, "Sorry some calculation error happened.", Toast.LENGTH_LONG).show()
            }

        }else if(selected_vpg.equals("0")){ //Non GST
            try{
                if (!itemsList_podtl.isNullOrEmpty()) {
                    var sum_actual_qty = 0.0
                    for (item in itemsList_podtl) {
                        if (item.type.equals("1") ) { //Item type
                            if (item.discount_value.isNullOrEmpty())
                                sum_actual_qty += (item.qty!!.toDouble() * item.unit_cost!!.toDouble())
                            else
                                sum_actual_qty += ((item.qty!!.toDouble() * item.unit_cost!!.toDouble()) - item.discount_value!!.toDouble() )
                        }
                    }
                    var excl_vat_amount = 0.0
                    var discount_amount = 0.0
                    if (edittxtS2_invoice_discount.text.toString().isNullOrEmpty()){
                        discount_amount = 0.0
                    }else  if(edittxtS2_invoice_discount.text.toString().equals("0")||edittxtS2_invoice_discount.text.toString().equals("0.00")||edittxtS2_invoice_discount.text.toString().equals(".00")){
                        discount_amount = 0.0
                    }else{
                        discount_amount = edittxtS2_invoice_discount.text.toString().toDouble()
                    }
                    excl_vat_amount =  sum_actual_qty - discount_amount
                    txtviewS2_exclvat.text =  (String.format("%.2f",   (excl_vat_amount)   )  )
                    if (edittxtS2_invoice_discount.text.toString().isNotEmpty() && !edittxtS2_invoice_discount.text.toString().equals("0") && !edittxtS2_invoice_discount.text.toString().equals("0.00") && !edittxtS2_invoice_discount.text.toString().equals(".00") )
                        txtviewS2_invoice_disct_perct.text = (String.format("%.2f",   (edittxtS2_invoice_discount.text.toString().toDouble()/sum_actual_qty) * 100.0  )  )
                    else
                        txtviewS2_invoice_disct_perct.text = "0.00"
                    // Without GST the VAT is fixed at zero, and incl equals excl.
                    txtviewS2_vat.text = "0.00"
                    txtviewS2_inclvat.text = (String.format("%.2f", excl_vat_amount))
                }
            }catch (e:Exception){
                Log.e("===","calculate_2cost_excpt: "+e.toString())
                Toast.makeText(this@POForm, "Sorry some calculation error happened.", Toast.LENGTH_LONG).show()
            }
        }
    }
    /**
     * These values are shared by every POForm instance and outlive any single one.
     */
    companion object{
        var currentGST = 0.07
        var selected_vpg  = ""
        var itemsList_podtl : ArrayList<POitemModel> = arrayListOf()
    }
    fun  showDateDialog(from:String){
        val df = SimpleDateFormat("yyyy-MM-dd")
        val dateSetListener = object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int,
                                   dayOfMonth: Int) {
                // DatePicker months are zero-based, so one is added here. For example, monthOfYear
                // 0 becomes "01".
                var month = monthOfYear+1

                // Zero-padding keeps the yyyy-MM-dd shape. For example, month 3 and day 7 give
                // "03" and "07".
                var strMonth  = if (month < 10) "0"+month.toString() else month.toString()
                var strDay  = if (dayOfMonth< 10) "0"+dayOfMonth.toString() else dayOfMonth.toString()
                if(from.equals("order_date")) {
                    txtviewS1_order_date.text = year.toString() + "-" + strMonth + "-" + strDay
                    // Picking an order date also sets the posting date to the same day. A later
                    // posting_date pick changes only the posting date.
                    txtviewS1_posting_date.text = year.toString() + "-" + strMonth + "-" + strDay


                    selectedStr_order_date = year.toString() + "-" + strMonth + "-" + strDay
                    selectedStr_posting_date = year.toString() + "-" + strMonth + "-" + strDay
                }else  if(from.equals("posting_date")) {
                    txtviewS1_posting_date.text = year.toString() + "-" + strMonth + "-" + strDay

                    selectedStr_posting_date = year.toString() + "-" + strMonth + "-" + strDay
                }else  if(from.equals("due_date")) {
                    txtviewS1_due_date.text = year.toString() + "-" + strMonth + "-" + strDay

                    selectedStr_due_date = year.toString() + "-" + strMonth + "-" + strDay
                }

            }
        }
        // Constant.currentMonth is reduced by one to match the dialog's zero-based month. It is
        // the reverse of the +1 in onDateSet.
        val picker = DatePickerDialog(
            this@POForm, dateSetListener,
            Constant.currentYear, Constant.currentMonth-1, Constant.currentDay
        )
        picker.show()


    }
}
