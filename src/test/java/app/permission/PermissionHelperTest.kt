/*
 * Checks PermissionHelper.requestPermissions against Robolectric's permission shadows. Permissions
 * already granted reach the callback at once. Missing ones go to the system through an
 * RxPermissionsFragment, and the callback hears nothing until that fragment gets the result.
 */
package app.permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissionsFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionHelperTest {

    /**
     * Records callback names in order, so a test can tell which of the three outcomes fired and
     * that only one did.
     */
    private class Recorder : PermissionCallback {
        val calls = ArrayList<String>()
        override fun onGranted(permissions: Array<out String>) { calls.add("granted") }
        override fun onShowRationale(permissions: Array<out String>) { calls.add("rationale") }
        override fun onDenied(permissions: Array<out String>) { calls.add("denied") }
    }

    private fun activity(): FragmentActivity =
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun grantedPermissionsAnswerAtOnce() {
        val activity = activity()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        val recorder = Recorder()

        PermissionHelper.requestPermissions(activity, PermissionHelper.cameraPermissions, recorder)

        // onGranted came synchronously, and no system request was needed.
        assertEquals(listOf("granted"), recorder.calls)
    }

    @Test
    fun missingPermissionsAreAskedOfTheSystemAndItsAnswerReported() {
        val activity = activity()
        val recorder = Recorder()

        PermissionHelper.requestPermissions(activity, PermissionHelper.storagePermissions, recorder)

        assertArrayEquals(PermissionHelper.storagePermissions, shadowOf(activity).lastRequestedPermission.requestedPermissions)
        // Nothing is reported until the system answers.
        assertEquals(emptyList<String>(), recorder.calls)
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<RxPermissionsFragment>().single()
        // Feeding the result straight to the fragment plays the system's answer; the two result
        // codes line up with two storage permissions, one granted and one denied.
        fragment.onRequestPermissionsResult(
            42, PermissionHelper.storagePermissions.copyOf(),
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED)
        )
        // One denial is enough for onDenied, and no rationale is reported.
        assertEquals(listOf("denied"), recorder.calls)
        // The result fed to the fragment grants nothing on the shadow application, so the check
        // still reads the permissions as missing.
        assertEquals(false, PermissionHelper.hasPermissions(activity, PermissionHelper.storagePermissions))
    }
}
