/*
 * Reads the whole file at the given Uri into memory on the IO dispatcher, passes the bytes to the
 * layout library's zip import and shows the imported layout's name in a toast. A missing stream, a
 * read error or a rejected archive all reach the catch block and show a failure toast.
 */
package net.midaza.butterscotch.android.screens

import android.content.Context
import android.net.Uri
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.midaza.butterscotch.android.layouts.LayoutLibrary

internal class ImportLayoutFromFile(
    private val layoutLibrary: LayoutLibrary,
    private val context: Context,
    private val uri: Uri,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val bytes = withContext(Dispatchers.IO) {
                context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                    ?: error("Could not open file")
            }
            // This runs outside withContext, so it uses the caller's dispatcher, not IO.
            val imported = layoutLibrary.importFromZip(bytes)
            Toast.makeText(context, "Imported ${imported.fancyName}", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            // "invalid layout file" is shown only when the exception has no message.
            Toast.makeText(
                context,
                "Import failed: ${e.message ?: "invalid layout file"}",
                Toast.LENGTH_LONG,
            ).show()
        }
    }
}
