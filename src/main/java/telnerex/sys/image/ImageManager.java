package telnerex.sys.image;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Hands out the console's icons, loaded once from /images/&lt;name&gt; on the class path. A name that is
 * not shipped gets a blank 16x16 icon.
 */
public class ImageManager {

    private static final String IMAGE_ROOT = "/images/";

    private static final ImageManager INSTANCE = new ImageManager();

    private final Map<String, ImageIcon> icons = new HashMap<String, ImageIcon>();

    public static ImageManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param name the icon's path under /images/, e.g. "jgraphx/save.gif"
     * @return the icon
     */
    public synchronized ImageIcon getIcon(String name) {
        ImageIcon icon = icons.get(name);
        if (icon == null) {
            URL url = ImageManager.class.getResource(IMAGE_ROOT + name);
            if (url != null) {
                icon = new ImageIcon(url);
            } else {
                icon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
            }
            icons.put(name, icon);
        }
        return icon;
    }
}
