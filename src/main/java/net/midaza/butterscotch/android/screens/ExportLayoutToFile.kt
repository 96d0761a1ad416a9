/*
 * Writes one layout as a zip archive into the document at the given Uri and reports the outcome in
 * a toast. Opening and writing run on the IO dispatcher, and the success toast appears only after
 * withContext returns to the caller's dispatcher. Any exception lands in the catch block and shows
 * a failure toast, including the error raised when the content resolver returns no stream.
 */
package net.midaza.butterscotch.android.screens

import android.content.Context
import android.net.Uri
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.midaza.butterscotch.android.layouts.GamepadLayout
import net.midaza.butterscotch.android.layouts.LayoutLibrary

internal class ExportLayoutToFile(
    private val context: Context,
    private val layout: GamepadLayout,
    private val uri: Uri,
    private val layoutLibrary: LayoutLibrary,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            withContext(Dispatchers.IO) {
                val out = context.contentResolver.openOutputStream(uri)
                    ?: error("Could not open destination")
                // `use` closes the stream even when exportToZip throws.
                out.use { layoutLibrary.exportToZip(layout, it) }
            }
            Toast.makeText(context, "Exported ${layout.fancyName}", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(
                context,
                "Export failed: ${e.message ?: "unknown error"}",
                Toast.LENGTH_LONG,
            ).show()
        }
    }
}
