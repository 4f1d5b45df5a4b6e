package telnerex.msgs.Workflow;

import java.util.ArrayList;

/**
 * How an input form is shown: its size in pixels, its CSS and JavaScript, the web form version, the
 * page mode and the rules that customize it for the web. A value that is not set reads null through
 * the getX(false) accessors.
 */
public class FormProperties implements java.io.Serializable {
    private Integer width;
    private Integer height;
    private String css;
    private String javaScript;
    private WebFormVersion formVersion;
    private PageMode pageMode;
    private FormRules rules;

    public FormProperties() {
    }

    /**
     * Copy of the given properties; null gives empty properties.
     */
    public FormProperties(FormProperties other) {
        if (other != null) {
            width = other.width;
            height = other.height;
            css = other.css;
            javaScript = other.javaScript;
            formVersion = other.formVersion;
            pageMode = other.pageMode;
            if (other.rules != null) {
                rules = new FormRules();
                rules.setRules(new ArrayList<String>(other.rules.getRules()));
            }
        }
    }

    /**
     * Width in pixels, 0 when not set.
     */
    public int getWidth() {
        return width == null ? 0 : width;
    }

    /**
     * Null when not set and orDefault is false.
     */
    public Integer getWidth(boolean orDefault) {
        return width == null && orDefault ? Integer.valueOf(0) : width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    /**
     * Height in pixels, 0 when not set.
     */
    public int getHeight() {
        return height == null ? 0 : height;
    }

    /**
     * Null when not set and orDefault is false.
     */
    public Integer getHeight(boolean orDefault) {
        return height == null && orDefault ? Integer.valueOf(0) : height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public String getCss() {
        return getCss(true);
    }

    /**
     * Null when not set and orDefault is false.
     */
    public String getCss(boolean orDefault) {
        return css == null && orDefault ? "" : css;
    }

    public void setCss(String css) {
        this.css = css;
    }

    public String getJavaScript() {
        return getJavaScript(true);
    }

    /**
     * Null when not set and orDefault is false.
     */
    public String getJavaScript(boolean orDefault) {
        return javaScript == null && orDefault ? "" : javaScript;
    }

    public void setJavaScript(String javaScript) {
        this.javaScript = javaScript;
    }

    /**
     * Null when not set.
     */
    public WebFormVersion getFormVersion() {
        return formVersion;
    }

    public void setFormVersion(WebFormVersion formVersion) {
        this.formVersion = formVersion;
    }

    /**
     * Null when not set.
     */
    public PageMode getPageMode() {
        return pageMode;
    }

    public void setPageMode(PageMode pageMode) {
        this.pageMode = pageMode;
    }

    /**
     * Null when the form has no rules.
     */
    public FormRules getRules() {
        return rules;
    }

    public void setRules(FormRules rules) {
        this.rules = rules;
    }
}
