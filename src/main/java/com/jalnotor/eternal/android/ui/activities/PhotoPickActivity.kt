/*
 * An abstract base activity that lets a subclass take a single image from either the gallery or
 * the camera. openImagePicker first checks the storage and camera permissions. If they are held,
 * it shows a two-item dialog; if not, it requests both, and a full grant reopens the picker.
 * Gallery and camera results both arrive in onActivityResult and go to onImagePicked, which stores
 * the URI string as the only entry of the static sListPhotos. The static sPhotoPath carries the
 * camera output file from launchCamera to onActivityResult, and a back press clears the stored
 * photo.
 */
package com.jalnotor.eternal.android.ui.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import com.jalnotor.eternal.android.R
import com.jalnotor.eternal.android.tools.PermissionsCompat

import java.io.File
import java.util.ArrayList
import java.util.UUID

abstract class PhotoPickActivity : EternalActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A photo stored by an earlier instance is delivered again here with edit set to false,
        // while fresh results from onActivityResult pass true.
        if (sListPhotos.isNotEmpty()) {
            onImagePicked(Uri.parse(sListPhotos[0]), false)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The picker opens again only when every permission asked under this code was granted, so
        // a denied camera does not ask once more.
        if (requestCode == PERMISSION_STORAGE && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            openImagePicker()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The gallery returns its content URI in data, but the camera writes to the EXTRA_OUTPUT
        // file and returns nothing useful, so that URI is rebuilt from sPhotoPath.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.data != null) {
            onImagePicked(data.data, true)
        } else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && sPhotoPath != null) {
            onImagePicked(Uri.fromFile(File(sPhotoPath!!)), true)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The list is static, so without this clear a later instance's onCreate would replay the
        // abandoned photo.
        sListPhotos.clear()
    }

    /**
     * The clear comes first, so the list holds at most one URI, the latest. The !! throws on a
     * null uri. onCreate reads back only what this stores, so an override that skips super leaves
     * nothing to restore.
     */
    protected open fun onImagePicked(uri: Uri?, edit: Boolean) {
        sListPhotos.clear()
        sListPhotos.add(uri!!.toString())
    }

    protected fun openImagePicker() {
        // Both permissions are needed. If either is missing, both are requested under
        // PERMISSION_STORAGE, and onRequestPermissionsResult calls back here once all are granted.
        if (PermissionsCompat.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && PermissionsCompat.hasPermission(this, Manifest.permission.CAMERA)) {
            closeKeyboard()

            val builder = AlertDialog.Builder(this)
                    .setTitle(getString(R.string.mini_picture))
                    .setItems(R.array.pick_image_actions) { dialog, which ->
                        if (which == 0) {
                            launchGallery()
                        } else {
                            launchCamera()
                        }
                    }

            builder.create().show()
        } else {
            PermissionsCompat.askForMPermissions(this, PERMISSION_STORAGE, R.string.permission_storage_error, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        }
    }

    private fun launchCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // The path looks like <externalCacheDir>/photos/<random UUID>.jpg, so each capture gets a
        // new file. It is kept in the companion so it outlives this instance while the camera app
        // runs.
        sPhotoPath = externalCacheDir.toString() + File.separator + "photos" + File.separator + UUID.randomUUID().toString() + ".jpg"
        val file = File(sPhotoPath!!)
        file.parentFile!!.mkdirs()

        // FileProvider.getUriForFile throws IllegalArgumentException unless a provider with this
        // authority covers the photos folder.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, applicationContext.packageName + ".provider", file))

        startActivityForResult(takePictureIntent, REQUEST_CAMERA)
    }

    private fun launchGallery() {
        val photoPickerIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(Intent.createChooser(photoPickerIntent, getString(R.string.mini_picture)), REQUEST_PICK_IMAGE)
    }

    companion object {
        @JvmField
        var sListPhotos: MutableList<String> = ArrayList()
        protected var sPhotoPath: String? = null

        protected const val PERMISSION_STORAGE = 101

        /**
         * The two request codes differ, so onActivityResult can tell a gallery result from a
         * camera result.
         */
        protected const val REQUEST_PICK_IMAGE = 1001
        protected const val REQUEST_CAMERA = 303
    }
}
