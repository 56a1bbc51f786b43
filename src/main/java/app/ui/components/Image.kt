/*
 * Composables that show file icons and thumbnails. GetIcon picks the path: images with a path load
 * through Coil in DisplayImage, videos with a path load a bitmap through Glide in DisplayVideo,
 * and everything else gets a fixed drawable from ImageByFormat. loadPicture and DisplayVideo share
 * one pattern. A remembered state holds the painter, and a LaunchedEffect keyed on the path starts
 * Glide. The Glide callbacks write that state, which recomposes the caller, and the fallback
 * painter is shown until a bitmap arrives.
 */
package app.ui.components

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import app.R
import app.ui.extension.isApk
import app.ui.extension.isArchiveFile
import app.ui.extension.isAudio
import app.ui.extension.isDoc
import app.ui.extension.isImage
import app.ui.extension.isPdf
import app.ui.extension.isSplitArchiveFile
import app.ui.extension.isVideo
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Dp
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Calls with only id and modifier resolve to this overload, since Kotlin prefers the candidate
 * that needs no default arguments.
 */
@Composable
fun ImagePainter(@DrawableRes id: Int, modifier: Modifier = Modifier) =
    Image(painterResource(id), modifier = modifier, contentDescription = null)

/**
 * Calls that pass colorFilter land here, because the overload above has no such parameter.
 */
@Composable
fun ImagePainter(@DrawableRes id: Int, modifier: Modifier = Modifier, colorFilter: ColorFilter? = null) =
    Image(painterResource(id), modifier = modifier, contentDescription = null, colorFilter = colorFilter)

/**
 * ImageVector.vectorResource refers to the companion of the Compose ImageVector class, not to
 * these same-named functions.
 */
@Composable
fun ImageVector(@DrawableRes id: Int, modifier: Modifier = Modifier, colorFilter: ColorFilter? = null) =
    Image(ImageVector.vectorResource(id), modifier = modifier, contentDescription = null, colorFilter = colorFilter)

/**
 * The size constraint is appended after the caller's modifier.
 */
@Composable
fun ImageVector(@DrawableRes id: Int, size: Dp, modifier: Modifier = Modifier, colorFilter: ColorFilter? = null) =
    Image(
        ImageVector.vectorResource(id),
        modifier = modifier.size(size),
        contentDescription = null,
        colorFilter = colorFilter
    )

/**
 * A call with id, size and modifier resolves to this overload rather than the one above, since
 * this one needs no default arguments. Its inner call matches only the Modifier-taking overload,
 * with a null colorFilter.
 */
@Composable
fun ImageVector(@DrawableRes id: Int, size: Dp, modifier: Modifier = Modifier) =
    ImageVector(id, modifier.size(size))

@Composable
fun GetIcon(path: String, format: String, modifier: Modifier) {
    Timber.d("GetIcon $path $format")
    // Branch order matters. A real thumbnail needs both a matching format and a non-empty path, so
    // a video format with path "" falls through to the generic camera icon from ImageByFormat.
    when {
        isImage(format) && path.isNotEmpty() -> DisplayImage(path, modifier)
        isVideo(format) && path.isNotEmpty() -> DisplayVideo(path, modifier)
        else -> ImageByFormat(format, modifier)
    }
}

@Composable
fun ImageByFormat(format: String, modifier: Modifier) {
    // The first matching predicate wins, so a format that passes both archive checks shows the
    // full-opacity archive icon. Unmatched formats get the regular-file icon.
    when {
        isArchiveFile(format) -> ImagePainter(R.drawable.ic_archive_animation, modifier)
        // Split archives reuse the archive drawable at 40% alpha to tell them apart visually.
        isSplitArchiveFile(format) -> Image(
            painterResource(R.drawable.ic_archive_animation),
            contentDescription = null,
            modifier = modifier,
            alpha = 0.4F
        )
        isDoc(format) -> ImageVector(R.drawable.ic_documents, modifier)
        isImage(format) -> ImagePainter(R.drawable.ic_png, modifier)
        isPdf(format) -> ImagePainter(R.drawable.ic_pdf, modifier)
        isApk(format) -> ImagePainter(R.drawable.ic_apk, modifier)
        isAudio(format) -> ImageVector(R.drawable.ic_headphones, modifier)
        isVideo(format) -> ImageVector(R.drawable.ic_media_camera, modifier)
        else -> ImageVector(R.drawable.ic_regular_file, modifier)
    }
}

@Composable
fun DisplayImage(path: String, modifier: Modifier = Modifier) {
    Timber.d("DisplayImage $path")
    // Coil reads the local file, crossfades it in, and shows the generic image icon while loading.
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(File(path))
            .crossfade(true)
            .build(),
        contentDescription = "",
        modifier = modifier,
        placeholder = painterResource(R.drawable.ic_png)
    )
}

@Composable
fun loadPicture(url: String, placeholder: Painter? = null): Painter? {
    // Keyed on url, so a new url starts again from null instead of showing the previous bitmap.
    val drawablePainter = remember(url) { mutableStateOf<Painter?>(null) }
    val context = LocalContext.current
    LaunchedEffect(url) {
        // Glide's into() must be called on the main thread, which this switch guarantees.
        withContext(Dispatchers.Main) {
            try {
                Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
                    // When Glide clears the target, the painter reverts to the placeholder so it
                    // no longer draws the released bitmap.
                    override fun onLoadCleared(placeholderDrawable: Drawable?) {
                        drawablePainter.value = placeholder
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // Writing the state recomposes the caller with the loaded bitmap.
                        drawablePainter.value = BitmapPainter(resource.asImageBitmap())
                    }
                })
            } catch (ex: Exception) {
            }
        }
    }
    // Yields the loaded painter if there is one, otherwise the placeholder.
    return remember(drawablePainter.value, placeholder) {
        drawablePainter.value ?: placeholder
    }
}

@Composable
fun DisplayVideo(path: String, modifier: Modifier) {
    // The camera icon is both the loading fallback and the cleared-target fallback.
    val icVideo = painterResource(R.drawable.ic_media_camera)
    val drawablePainter = remember(path) { mutableStateOf<Painter?>(null) }
    val context = LocalContext.current
    LaunchedEffect(path) {
        withContext(Dispatchers.Main) {
            try {
                Glide.with(context).asBitmap().load(path).into(object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                        drawablePainter.value = icVideo
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        drawablePainter.value = BitmapPainter(resource.asImageBitmap())
                    }
                })
            } catch (ex: Exception) {
                // Only exceptions thrown while starting the load land here. Glide reports decode
                // failures through the target, not by throwing.
                Timber.e(ex, "DisplayVideo $path")
            }
        }
    }
    // Until onResourceReady fires, the camera icon is drawn.
    val painter = remember(drawablePainter.value, icVideo) {
        drawablePainter.value ?: icVideo
    }
    Image(
        painter,
        modifier = modifier,
        contentDescription = null,
    )
}
