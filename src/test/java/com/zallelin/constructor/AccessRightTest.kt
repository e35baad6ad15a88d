/*
 * Drives the Access Rights flow end to end under Robolectric: an admin logs in, switches the
 * bottom navigation to Access Rights, opens a project's member screen, edits, adds and removes
 * members through the real dialogs and swipe listeners, and presses update. The assertions read
 * both the rows on screen and the records the backend stored, so each test checks what the app
 * sent, not just what it shows. Every step that makes a request is followed by waitFor or settle
 * before the next lookup, because replies arrive only while the main looper is idled.
 */
package com.zallelin.constructor

import android.app.AlertDialog
import android.app.Dialog
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import backend.s
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zallelin.constructor.fragment.AccessRightFragment
import com.zallelin.constructor.utils.SharedPreference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * RecyclerView creates holders only for visible rows, so on a shorter screen
 * findViewHolderForAdapterPosition would return null for the lower members.
 */
@Config(qualifiers = "h1600dp") // tall enough for every member row
class AccessRightTest : AppTest() {

    /** Admin opens Access Rights; returns the fragment once both projects are listed. */
    private fun accessRights(): AccessRightFragment {
        val main = login("admin", "admin123")
        // Setting selectedItemId goes through the navigation listener just as a tap would, which
        // replaces the fragment in content_frame.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationV)!!.selectedItemId = R.id.navigation_access_right
        settle()
        val fragment = main.supportFragmentManager.findFragmentById(R.id.content_frame) as AccessRightFragment
        // A holder at position 1 proves that at least two projects have been bound, so the
        // projects reply has arrived.
        waitFor("the projects") { fragment.projectRecyclerView.findViewHolderForAdapterPosition(1) != null }
        return fragment
    }

    /**
     * The !! fails at once when the row has no holder yet.
     */
    private fun projectRow(f: AccessRightFragment, pos: Int) = f.projectRecyclerView.findViewHolderForAdapterPosition(pos)!!.itemView

    /** Taps a project row and returns its AssignedEmployee screen once the members are listed. */
    private fun open(f: AccessRightFragment, pos: Int, members: Int): AssignedEmployee {
        projectRow(f, pos).performClick()
        // next waits for the intent the row click started and builds that activity by hand,
        // because Robolectric does not launch started activities on its own.
        val screen = next(f.activity!!, AssignedEmployee::class.java)
        // members is a count, so the last row is at members - 1.
        waitFor("the members") { screen.recyclerView.findViewHolderForAdapterPosition(members - 1) != null }
        return screen
    }

    /**
     * Each entry joins the name text and the access text with a space; the leading colons come
     * from the row texts themselves.
     */
    private fun rows(s: AssignedEmployee) = (0 until s.empAdapter.itemCount).map {
        val v = s.recyclerView.findViewHolderForAdapterPosition(it)!!.itemView
        v.findViewById<TextView>(R.id.asnemp_user_name_txtview).text.toString() + " " + v.findViewById<TextView>(R.id.asnemp_access_txtview).text
    }

    /**
     * Clicks run in the order given, so a role toggle or checkbox listed before Save takes effect
     * before the dialog is saved.
     */
    private fun click(d: Dialog, vararg ids: Int) = ids.forEach { d.findViewById<View>(it).performClick() }

    /** Add Employee, then the user at [pos] in the picker (after typing [search]). */
    private fun pickUser(s: AssignedEmployee, pos: Int, search: String = "") {
        s.findViewById<View>(R.id.asnemp_btn_add).performClick()
        val picker = ShadowDialog.getLatestDialog() as Dialog
        val list = picker.findViewById<ListView>(R.id.add_prjloc_listview)
        // Waits until the picker's adapter holds all five users, so the search below filters the
        // full list.
        waitFor("the users") { list.adapter?.count == 5 }
        picker.findViewById<EditText>(R.id.add_prjloc_search_user).setText(search)
        // performItemClick needs a row view; getView builds a detached one for position pos of the
        // list as filtered by the search.
        list.performItemClick(list.adapter.getView(pos, null, list), pos, pos.toLong())
    }

    /**
     * Reads the stored access string straight from the backend's store; null means the user is not
     * a member of that project.
     */
    private fun access(user: String, project: String) = backend.store.member(user, project)?.s("access")

    @Test fun adminEditsAddsRemovesAndSaves() {
        // Project row 1 has four members.
        val screen = open(accessRights(), 1, 4) // Klang Bridge: admin, rita, alan, paula
        assertEquals(": rita : Requestor", rows(screen)[1])
        // The helper is built by hand, so its edit and delete listeners can be called by position
        // without any swipe gesture.
        val swipe = AssignedEmployeeSwipeHelper(screen, screen, screen.recyclerView)

        AssignedEmployeeEditListener(swipe).onClick(1) // rita: + approver, + PO submitter
        click(ShadowDialog.getLatestDialog() as Dialog, R.id.editasrt_approver_txtview, R.id.editasrt_posubmitter_txtview, R.id.editasrt_save_btn)
        pickUser(screen, 0, "sam") // sam as PO approver with a 20000 limit
        val d = ShadowDialog.getLatestDialog() as Dialog
        click(d, R.id.editasrt_poapprover_txtview, R.id.editasrt_limited_checkBox)
        d.findViewById<TextView>(R.id.editasrt_limited_edittxt).text = "20000"
        click(d, R.id.editasrt_save_btn)
        // The new member was added at the end, so removing position 3 leaves it in place as the
        // last row.
        AssignedEmployeeDeleteListener(swipe).onClick(3) // paula
        settle()
        assertEquals(listOf(": admin : Approver, Purchaser, Requestor, Purchase Approver, Submitter, Po Submitter",
            ": rita : Approver, Requestor, Po Submitter", ": alan : Approver, Purchase Approver", ": sam : Purchase Approver"), rows(screen))

        // btn_update is reached through the class, so it is the button of whichever
        // AssignedEmployee was created last.
        AssignedEmployee.btn_update.performClick()
        // Polls the store because the update reply and its dialog arrive asynchronously.
        waitFor("the saved roles") { access("2", "2") == "101001" }
        assertEquals("Roles of Klang Bridge have been updated.", shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).message)
        // Project 2's members after saving: the removed user is gone, the added one is present,
        // and only the first keeps the admin flag.
        assertEquals(listOf("1 admin", "2", "3", "5"), backend.store.members.filter { it.s("project_id") == "2" }
            .map { it.s("user_id") + if (it.s("admin") == "1") " admin" else "" })
        // Checks that the ticked limit box and the typed amount reached the new member's record.
        assertEquals("000100 1 20000", backend.store.member("5", "2")!!.let { "${it.s("access")} ${it.s("limit")} ${it.s("limit_amount")}" })

        // Clearing the preferences and resetting MainPage.approver makes the next login start
        // clean, so the wait below can only pass on a value that login sets.
        SharedPreference(screen).editor.clear().commit() // rita logs in next and is an approver now
        MainPage.approver = "0"
        login("rita", "rita123")
        waitFor("rita's approver role") { MainPage.approver == "1" }
    }

    @Test fun rolesGoToEveryPickedProject() {
        val f = accessRights()
        // Ticking both checkboxes fills selected_project_list in click order, and the update below
        // applies to every id in it.
        projectRow(f, 0).findViewById<CheckBox>(R.id.acsrt_project_checkBox).performClick()
        projectRow(f, 1).findViewById<CheckBox>(R.id.acsrt_project_checkBox).performClick()
        assertEquals(listOf("1", "2"), AccessRightFragment.selected_project_list.map { it.project_Id })
        // Project row 0 has five members.
        val screen = open(f, 0, 5)
        // Calls showEditDialog on the screen directly; the other tests reach the same dialog
        // through the edit listener or the adapter.
        screen.showEditDialog(3) // paula: + requestor
        click(ShadowDialog.getLatestDialog() as Dialog, R.id.editasrt_requestor_txtview, R.id.editasrt_save_btn)
        AssignedEmployee.btn_update.performClick()
        // The same access string in both projects shows that the update was sent for each selected
        // project.
        waitFor("the roles in both projects") { access("4", "1") == "011000" && access("4", "2") == "011000" }
    }

    @Test fun cancelledEditsAreDroppedAndAFailedUpdateIsShown() {
        val screen = open(accessRights(), 1, 4)
        AssignedEmployeeEditListener(AssignedEmployeeSwipeHelper(screen, screen, screen.recyclerView)).onClick(1) // rita: + approver, + admin
        // Cancel after toggling must leave this member's access and admin flag as they were.
        click(ShadowDialog.getLatestDialog() as Dialog, R.id.editasrt_approver_txtview, R.id.editasrt_admin_txtview, R.id.editasrt_cancel_btn)
        screen.empAdapter.showEditDialog(0) // admin: - approver keeps the PO submitter flag
        val d = ShadowDialog.getLatestDialog() as Dialog
        click(d, R.id.editasrt_approver_txtview)
        // Toggling already changes the list entry while the dialog is open, so Cancel has to put
        // the old value back.
        assertEquals("011111", AssignedEmployee.employee_list[0].access)
        click(d, R.id.editasrt_cancel_btn)
        settle()
        // Both entries have their values from before the edits again.
        assertEquals(listOf("111111 1", "001000 0"), AssignedEmployee.employee_list.take(2).map { "${it.access} ${it.admin}" })

        // With the server stopped, the update request fails to connect, and that failure must
        // surface as a dialog.
        backend.stop() // the update call fails
        AssignedEmployee.btn_update.performClick()
        waitFor("the error dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { shadowOf(it).title == "Error!" } == true }
    }

    @Test fun addingAnAssignedEmployeeIsADuplication() {
        val screen = open(accessRights(), 1, 4)
        pickUser(screen, 0, "rita") // rita is already in Klang Bridge
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Duplication!", shadowOf(dialog).title)
        assertEquals("This employee is already existed in Assigned Employee List.", shadowOf(dialog).message)
        // The negative button closes the warning without adding anyone, so the list keeps its
        // original four members.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        settle()
        assertEquals(4, AssignedEmployee.employee_list.size)
    }
}
