/*
 * Receives the local path of a picked image, shows the loading dialog and uploads the file as a
 * multipart part. On the server's answer it either updates the saved user and the avatar view or
 * shows the error message.
 */
package com.soltaren.news.ui.user.activity

import android.widget.Toast
import com.makeramen.roundedimageview.RoundedImageView
import com.soltaren.news.R
import com.soltaren.news.api.ApiManager
import com.soltaren.news.common.UserManager
import com.soltaren.news.utils.withDefaltUserPhoto
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * Uploads the picked avatar; on success shows it and stores its path in the saved user.
 */
internal class ImageResultCallback(private val activity: EditUserActivity) : (String) -> Unit {
    override fun invoke(path: String) {
        val file = File(path)
        activity.showLoadingDialog()
        ApiManager.updateUserInfo(MultipartBody.Part.createFormData("picture", file.name, RequestBody.create(MediaType.parse("image/*"), file))) { code, msg, _ ->
            activity.dissmissLoading()
            if (code == 200) {
                // The local path, not a server address, is stored. If no user is loaded, the
                // assignment is skipped.
                UserManager.globalUser?.result?.info?.picture = path
                UserManager.saveUserInfo(UserManager.globalUser)
                activity.findViewById<RoundedImageView>(R.id.riv_photo).withDefaltUserPhoto(path)
            } else {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
