/*
 * Constructing an instance starts the whole sequence: connect, scan the one path once connected,
 * then on completion disconnect and notify the listener.
 */
package com.soltaren.news.utils

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri

/** Scans one file into the media store, then tells [listener]. */
class SingleMediaScanner(context: Context, private val path: String, private val listener: ScanListener)
    : MediaScannerConnection.MediaScannerConnectionClient {

    private val connection = MediaScannerConnection(context, this)

    init {
        connection.connect()
    }

    override fun onMediaScannerConnected() {
        // A null MIME type lets the scanner infer it from the file extension.
        connection.scanFile(path, null)
    }

    override fun onScanCompleted(path: String?, uri: Uri?) {
        connection.disconnect()
        listener.onScanFinish()
    }

    interface ScanListener {
        fun onScanFinish()
    }
}
