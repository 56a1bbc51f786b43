/*
 * Groups file-extension lists into named search categories; each object pairs a display label with
 * the formats it matches. The companion list gives the fixed order in which categories are
 * offered, independent of declaration order.
 */
package app.ui.screens.search

import app.ui.extension.apkFormats
import app.ui.extension.archiveFormats
import app.ui.extension.audioFormats
import app.ui.extension.docFormats
import app.ui.extension.excelFormats
import app.ui.extension.pdfFormats
import app.ui.extension.powerPointFormats

sealed  class SearchCategory(val category: String,val formats : List<String>) {

    object Audio : SearchCategory ("Audio", formats = audioFormats)
    /**
     * Documents joins four format lists in the order Excel, PDF, PowerPoint, Word; plus keeps any
     * duplicates.
     */
    object Documents : SearchCategory ("Documents", formats = excelFormats.plus(pdfFormats).plus(powerPointFormats).plus(docFormats))
    object APK : SearchCategory ("APK", formats = apkFormats)
    object Archiver : SearchCategory ("Archiver", formats = archiveFormats)

companion object {
 /**
  * Order here is APK, Archiver, Documents, Audio, not the declaration order.
  */
 val categories = listOf(APK,Archiver,Documents,Audio)
}
}
