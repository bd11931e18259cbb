/*
 * Maps each share category to the MIME type set on share intents.
 */
package com.brilatia.discovery.utils.bean

enum class ShareType(val mimeType: String) {
    All("*/*"), Image("image/*"), Text("text/plain"), Email("message/rfc822");
}
