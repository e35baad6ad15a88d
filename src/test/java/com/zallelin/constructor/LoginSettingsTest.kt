/*
 * Covers login and the settings tab. login, from AppTest, drives LoginActivity into MainPage, and
 * settings then opens the Settings tab. Tests act through its rows and the dialogs they open, then
 * read the results from SharedPreference, backend.store and whichever activity starts next.
 * Logout, password change, language and theme each end by starting a new activity, which next
 * returns.
 */
package com.zallelin.constructor

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.graphics.ColorUtils
import backend.jo
import backend.s
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.shape.MaterialShapeDrawable
import com.zallelin.constructor.constant.Constant
import com.zallelin.constructor.utils.SharedPreference
import com.zallelin.constructor.wevService.ServiceGenerator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL

class LoginSettingsTest : AppTest() {

    /**
     * Menu items of the bottom bar; their visibility reflects the role of the logged-in user.
     */
    private fun tab(main: MainPage, id: Int) = main.findViewById<BottomNavigationView>(R.id.bottomNavigationV)!!.menu.findItem(id)

    /** Logs in and opens the Settings tab once the user's name is shown there. */
    private fun settings(user: String = "admin", pw: String = "admin123"): MainPage {
        // The wait below matches the admin's display name, which is what the default account
        // shows.
        val main = login(user, pw)
        settle() // the request tab's first timer tick
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationV)!!.selectedItemId = R.id.navigation_setting
        waitFor("the user's name") { main.findViewById<TextView>(R.id.settingui_username)?.text == "Alice Admin" }
        return main
    }

    /**
     * The newest dialog of any kind; each test calls it right after the tap that opens one.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as Dialog

    /**
     * The app's own preferences, where values are stored as strings, for example "true" or "false"
     * for LoginStatus.
     */
    private fun prefs(main: MainPage) = SharedPreference(main).pref

    /**
     * A successful login greets the user by display name, registers exactly one device for user 1,
     * stores LoginStatus as the string "true" and shows the access-right tab for the admin.
     */
    @Test fun logsInAndRegistersTheDevice() {
        val main = login("admin", "admin123")
        assertEquals("Welcome Alice Admin", latestToast())
        assertEquals("1", backend.store.devices.single().s("user_id"))
        assertEquals("true", prefs(main).getString("LoginStatus", ""))
        assertTrue(tab(main, R.id.navigation_access_right).isVisible)
    }

    /**
     * A requester sees the request tab but neither the access-right tab nor the purchase order
     * tab.
     */
    @Test fun tabsFollowTheRoleFlags() {
        val main = login("rita", "rita123")
        assertFalse(tab(main, R.id.navigation_access_right).isVisible)
        assertFalse(tab(main, R.id.navigation_purchase_order).isVisible)
        assertTrue(tab(main, R.id.navigation_request).isVisible)
    }

    /**
     * Compares the checked and unchecked label colours with the bar's fill. The two colours must
     * differ, and each must reach a contrast ratio of at least 4.5 against the fill; every item
     * must also have an icon.
     */
    @Test fun bottomBarShowsEveryTabReadably() {
        val bar = login("admin", "admin123").findViewById<BottomNavigationView>(R.id.bottomNavigationV)!!
        val back = (bar.background as MaterialShapeDrawable).fillColor!!.defaultColor
        val on = bar.itemTextColor!!.getColorForState(intArrayOf(android.R.attr.state_checked), 0)
        val off = bar.itemTextColor!!.defaultColor
        assertTrue(on != off && ColorUtils.calculateContrast(on, back) >= 4.5 && ColorUtils.calculateContrast(off, back) >= 4.5)
        assertTrue((0 until bar.menu.size()).all { bar.menu.getItem(it).icon != null })
    }

    /**
     * After one login, a fresh LoginActivity signs in by itself and goes on to MainPage; it greets
     * the user again without registering a second device.
     */
    @Test fun logsInAgainFromTheSavedCredentials() {
        login("rita", "rita123")
        next(Robolectric.buildActivity(LoginActivity::class.java).setup().get(), MainPage::class.java)
        assertEquals("Welcome Rita Requestor", latestToast())
        assertEquals(1, backend.store.devices.size)
    }

    /**
     * A wrong password shows a popup and starts no activity.
     */
    @Test fun wrongPasswordIsRefused() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.loginIdText)!!.setText("admin")
        login.findViewById<EditText>(R.id.passwordText)!!.setText("nope")
        login.findViewById<CardView>(R.id.submitCardView)!!.performClick()
        waitFor("the refusal") { latestDialogText() == "Invalid Login Id or Password." }
        assertNull(shadowOf(login).nextStartedActivity)
    }

    /**
     * Fields are checked one at a time: an empty id is marked first, and the password is only
     * marked once the id is filled; settle then proves no login went ahead.
     */
    @Test fun emptyFieldsAreMarked() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val id = login.findViewById<EditText>(R.id.loginIdText)!!
        val pw = login.findViewById<EditText>(R.id.passwordText)!!
        login.findViewById<CardView>(R.id.submitCardView)!!.performClick()
        assertEquals("Please Insert Login Id.", id.error)
        id.setText("admin")
        login.findViewById<CardView>(R.id.submitCardView)!!.performClick()
        assertEquals("Please Insert your password.", pw.error)
        settle()
        assertNull(shadowOf(login).nextStartedActivity)
    }

    /**
     * Logging out needs the confirmation's OK. It returns to LoginActivity, sets LoginStatus to
     * "false", empties the saved password and removes the device; the default "x" makes a missing
     * password key fail the check.
     */
    @Test fun logsOut() {
        val main = settings()
        main.findViewById<View>(R.id.setting_logout_layout)!!.performClick()
        dialog().findViewById<Button>(R.id.okBtn).performClick()
        next(main, LoginActivity::class.java)
        assertEquals("false", prefs(main).getString("LoginStatus", ""))
        assertEquals("", prefs(main).getString("password", "x"))
        assertTrue(backend.store.devices.isEmpty())
    }

    /**
     * The tab is switched before the logout reply arrives, and that reply must still complete the
     * logout.
     */
    @Test fun logsOutWhenTheReplyComesAfterLeavingSettings() {
        val main = settings()
        main.findViewById<View>(R.id.setting_logout_layout)!!.performClick()
        dialog().findViewById<Button>(R.id.okBtn).performClick()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationV)!!.selectedItemId = R.id.navigation_request
        next(main, LoginActivity::class.java)
        assertEquals("false", prefs(main).getString("LoginStatus", ""))
    }

    /**
     * A wrong old password is refused by the server, and the refusal is shown inside the dialog,
     * which stays open for a second try. The right one returns to LoginActivity, after which the
     * new password logs in with status "1".
     */
    @Test fun changesPassword() {
        val main = settings()
        main.findViewById<View>(R.id.setting_user_name_layout)!!.performClick()
        val d = dialog()
        d.findViewById<EditText>(R.id.oldPasswordEdit).setText("nope") // the server checks the old password
        d.findViewById<EditText>(R.id.newPasswordEdit).setText("s3cret")
        d.findViewById<EditText>(R.id.confirmPasswordEdit).setText("s3cret")
        d.findViewById<Button>(R.id.positive_btn).performClick()
        waitFor("the refusal") { d.findViewById<TextView>(R.id.errorText).text == "Old password is incorrect." }
        d.findViewById<EditText>(R.id.oldPasswordEdit).setText("admin123")
        d.findViewById<EditText>(R.id.newPasswordEdit).setText("s3cret")
        d.findViewById<EditText>(R.id.confirmPasswordEdit).setText("s3cret")
        d.findViewById<Button>(R.id.positive_btn).performClick()
        next(main, LoginActivity::class.java)
        assertEquals("Change Password Successful", latestToast())
        assertEquals("1", backend.call("api_login", jo("employee_id" to "admin", "password" to "s3cret"))!!.s("status"))
    }

    /**
     * Choosing the list's second entry saves "Chinese" and restarts MainPage with a zh locale.
     */
    @Test fun switchesLanguage() {
        val main = settings()
        main.findViewById<View>(R.id.setting_language_layout)!!.performClick()
        val list = (dialog() as AlertDialog).listView
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
        val again = next(main, MainPage::class.java)
        assertEquals("Chinese", prefs(main).getString("language", ""))
        assertEquals("zh", again.resources.configuration.locales[0].language)
    }

    /**
     * Picking red and saving stores "Red" and restarts MainPage with RedTheme.
     */
    @Test fun switchesTheme() {
        val main = settings()
        main.findViewById<View>(R.id.setting_theme_layout)!!.performClick()
        dialog().findViewById<View>(R.id.theme_red_layout).performClick()
        dialog().findViewById<View>(R.id.theme_save_btn).performClick()
        val again = next(main, MainPage::class.java)
        assertEquals("Red", prefs(main).getString("theme", ""))
        assertEquals(R.style.RedTheme, shadowOf(again).callGetThemeResId())
    }

    /**
     * The WebView loads a viewer URL that wraps the manual's PDF URL, and the PDF address itself
     * must serve the manual's text.
     */
    @Test fun opensTheUserManual() {
        val main = settings()
        main.findViewById<View>(R.id.setting_usermanual_layout)!!.performClick()
        val manual = next(main, UserManual::class.java)
        val url = ServiceGenerator.BASE_URL + "assets/AppzProcure_UserManual.pdf"
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=$url", shadowOf(manual.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertTrue(URL(url).readText().contains("user manual"))
    }

    /**
     * The main page's month button: month 3 of the chosen year becomes a label with a two-digit
     * month, a dash and the year, and Constant.currentMonth then holds 3.
     */
    @Test fun picksTheMonth() {
        val main = login("admin", "admin123")
        settle()
        val button = main.findViewById<Button>(R.id.datePickerBtn)!!
        button.performClick()
        val d = dialog() as AlertDialog
        d.findViewById<NumberPicker>(R.id.picker_month)!!.value = 3
        d.findViewById<NumberPicker>(R.id.picker_year)!!.value = 2025
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals("03-2025", button.text.toString())
        assertEquals(3, Constant.currentMonth)
    }
}
