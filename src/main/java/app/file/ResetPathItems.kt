/*
 * Replaces pathItems with the items makeParentPath builds from the file and rootPath.
 */
package app.file

import app.ui.extension.context.makeParentPath
import java.io.File

internal fun DirectoryService.resetPathItems(file: File) {
    pathItems.clear()
    pathItems.addAll(file.makeParentPath(rootPath))
}
