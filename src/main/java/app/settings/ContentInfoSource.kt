/*
 * Declares accessors for a clip, its flags, its source and the platform ContentInfo.
 */
package app.settings

import android.content.ClipData
import android.view.ContentInfo

interface ContentInfoSource {
    fun getClip(): ClipData
    fun getFlags(): Int
    fun getSource(): Int
    fun getContentInfo(): ContentInfo
}
