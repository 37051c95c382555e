/*
 * Blurs a bitmap by shrinking it to 40 percent per side, running the RenderScript intrinsic blur
 * on the smaller copy, and returning that copy; any exception or out-of-memory error yields null.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BitmapBlur {

	public static Bitmap blur(Context context, Bitmap bitmap) {
		try {
			if (bitmap == null) {
				return null;
			}
			// Blurs a downscaled copy; the result is smaller than the input.
			int width = Math.round(bitmap.getWidth() * 0.4F);
			int height = Math.round(bitmap.getHeight() * 0.4F);
			// Example: 1000x500 becomes 400x200; a 1-pixel side rounds to 0, which makes scaling
			// throw and the method return null.
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);

			RenderScript renderScript = RenderScript.create(context);
			Allocation input = Allocation.createFromBitmap(renderScript, bitmap);
			Allocation output = Allocation.createTyped(renderScript, input.getType());

			ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

			// The radius applies to the scaled pixels, so it spans roughly 7.5 / 0.4 ≈ 19 pixels
			// of the original.
			scriptIntrinsicBlur.setRadius(7.5F);
			scriptIntrinsicBlur.setInput(input);
			scriptIntrinsicBlur.forEach(output);
			// The blurred pixels overwrite the scaled copy.
			output.copyTo(bitmap);
			renderScript.destroy();

			return bitmap;

		} catch (OutOfMemoryError error) {
			ErrorLogger.printStackTrace(error);
		} catch (Exception exception) {
			ErrorLogger.printStackTrace(exception);
		}
		return null;
	}
}
