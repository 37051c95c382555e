package ad.nativead;

import com.lantatix.util.GraphicsUtil;

/**
 * The theme library's name for GraphicsUtil; its static calls reach GraphicsUtil.
 */
public class DisplayUtils extends GraphicsUtil {
}
