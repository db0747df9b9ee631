package app.settings

import android.content.ClipData
import android.view.ContentInfo

interface ContentInfoSource {
    fun getClip2(): ClipData
    fun getFlags2(): Int
    fun getSource2(): Int
    fun getContentInfo(): ContentInfo
}
