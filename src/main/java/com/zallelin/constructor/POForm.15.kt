package com.zallelin.constructor

import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import com.zallelin.constructor.adapter.POitemListAdapter
import com.zallelin.constructor.adapter.itemsAdapter4
import com.zallelin.constructor.constant.Constant
import com.zallelin.constructor.model.CurrencyModel
import com.zallelin.constructor.model.Location
import com.zallelin.constructor.model.POListModel
import com.zallelin.constructor.model.POitemDescriptionModel
import com.zallelin.constructor.model.POitemModel
import com.zallelin.constructor.model.PurchaserModel
import com.zallelin.constructor.model.VendorModel
import com.zallelin.constructor.model.itemsList
import com.zallelin.constructor.model.uomsModel
import com.zallelin.constructor.utils.LocaleManagerMew
import com.zallelin.constructor.utils.SharedPreference
import java.util.ArrayList

class POForm : AppCompatActivity() {

    // Shared state of the purchase order form
    companion object {

        /**
         * Must be assigned before load_app_theme runs, or reading it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var sp: SharedPreference
        lateinit var ed: SharedPreferences.Editor

        lateinit var listAdapter_addpo: itemsAdapter4
        lateinit var poitemlistAdapter: POitemListAdapter
        var po_id = ""


        /**
         * GST is stored as a fraction, not a percent: 7.0 / 100 = 0.07, so an amount of 200.0
         * times this gives 14.0. The Double literal matters, since 7 / 100 in Int would be 0.
         */
        var currentGST:Double = 7.0 / 100;
        var mPOdetails:POListModel = POListModel()

        var itemlist_addpo = ArrayList<itemsList>()


        var selectedVendor:VendorModel = VendorModel()
        var selectedUOM:uomsModel = uomsModel()
        var selectedCurrency:CurrencyModel = CurrencyModel()
        var selectedPurchaser:PurchaserModel = PurchaserModel()
        var selectedLocation:Location = Location()


        var vendorList = ArrayList<VendorModel>()
        var uomList = ArrayList<uomsModel>()
        var currencyList = ArrayList<CurrencyModel>()
        var purchaserList = ArrayList<PurchaserModel>()
        var locationList = ArrayList<Location>()


        var selectedStr_vendor_invoice_no:String = "";
        var selectedStr_contact_no:String = "";
        var selectedStr_order_date:String = "";
        var selectedStr_posting_date:String = "";
        var selectedStr_due_date:String = "";
        var selectedStr_address1:String = "";
        var selectedStr_address2:String = "";
        var selectedStr_postal_code:String = "";
        var selectedStr_city:String = "";
        var selectedStr_note:String = "";
        var selected_vpg:String = "";
        var selectedStr_ship_to_name:String = "";
        var selectedStr_ship_to_contact:String = "";
        var selectedStr_ship_to_address:String = "";
        var selectedStr_ship_to_address2:String = "";
        var selectedStr_ship_to_postal_code:String = "";
        var selectedStr_ship_to_city:String = "";



        /**
         * Totals are kept as text and must be parsed before any arithmetic.
         */
        var selectedStr_invoice_discount_amount:String = "";
        var selectedStr_total_excl_vat:String = "";
        var selectedStr_total_incl_vat:String = "";
        var selectedStr_total_vat:String = "";

        var itemsList_podtl = ArrayList<POitemModel>();

        var itemDescriptionList = ArrayList<POitemDescriptionModel>();


    }

    /**
     * Call before setContentView, because setTheme does not restyle views already inflated.
     */
    fun load_app_theme() {


        when (sp.getPref().getString("theme", Constant.theme)) {
            "Green" -> {
                setTheme(R.style.GreenTheme)
            }
            "Orange" -> {
                setTheme(R.style.OrangeTheme)
            }
            "Blue" -> {
                setTheme(R.style.BlueTheme)
            }
            "Red" -> {
                setTheme(R.style.RedTheme)
            }
            "Purple" -> {
                setTheme(R.style.PurpleTheme)
            }

            "Dark" -> {

                setTheme(R.style.DarkTheme)
            }
            else -> setTheme(R.style.BlueTheme)
        }
        // Every value other than "Chinese" is persisted and applied as English, so only these two
        // locales are ever set.
        when (sp.getPref().getString("language", Constant.currentLanguage)) {

            "English" -> {
                LocaleManagerMew.persistLanguagePreference(this, LocaleManagerMew.mEnglishFlag)
                LocaleManagerMew.updateResources(this, LocaleManagerMew.mEnglishFlag)
            }

            "Chinese" -> {
                LocaleManagerMew.persistLanguagePreference(this, LocaleManagerMew.mChineseFlag)
                LocaleManagerMew.updateResources(this, LocaleManagerMew.mChineseFlag)
            }
            else -> {
                LocaleManagerMew.persistLanguagePreference(this, LocaleManagerMew.mEnglishFlag)
                LocaleManagerMew.updateResources(this, LocaleManagerMew.mEnglishFlag)
            }
        }
    }
}
