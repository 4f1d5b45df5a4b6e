/*
 * Holds the parts of an HTTP request as plain mutable properties. String getters turn null into an
 * empty string, and list getters create and keep an empty list on first use, so callers can add to
 * the returned list directly. clone gives a copy whose lists and pairs can be changed without
 * touching the original.
 */
package workflow.types;

import java.util.ArrayList;
import java.util.List;

/**
 * An HTTP request an activity sends: URL, method, query parameters, headers and, for a body, its
 * kind, content and content type or its form parameters. A new request is a GET with a form body.
 */
public class WebRequest implements Cloneable, java.io.Serializable {
    private String url;
    private WebMethod method = WebMethod.GET;
    private List<NameValue> parameters;
    private List<NameValue> headers;
    private WebPostType postType = WebPostType.Form;
    private String postContent;
    private String postContentType;
    private List<NameValue> postParameters;

    public WebRequest() {
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public WebMethod getMethod() {
        return method;
    }

    public void setMethod(WebMethod method) {
        this.method = method;
    }

    /**
     * A null set through setParameters is replaced by a new empty list on the next call; the same
     * holds for headers and post parameters.
     */
    public List<NameValue> getParameters() {
        if (parameters == null) {
            parameters = new ArrayList<NameValue>();
        }
        return parameters;
    }

    public void setParameters(List<NameValue> parameters) {
        this.parameters = parameters;
    }

    public List<NameValue> getHeaders() {
        if (headers == null) {
            headers = new ArrayList<NameValue>();
        }
        return headers;
    }

    public void setHeaders(List<NameValue> headers) {
        this.headers = headers;
    }

    public WebPostType getPostType() {
        return postType;
    }

    public void setPostType(WebPostType postType) {
        this.postType = postType;
    }

    public String getPostContent() {
        return postContent == null ? "" : postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public String getPostContentType() {
        return postContentType == null ? "" : postContentType;
    }

    public void setPostContentType(String postContentType) {
        this.postContentType = postContentType;
    }

    public List<NameValue> getPostParameters() {
        if (postParameters == null) {
            postParameters = new ArrayList<NameValue>();
        }
        return postParameters;
    }

    public void setPostParameters(List<NameValue> postParameters) {
        this.postParameters = postParameters;
    }

    /**
     * Copy with its own lists of name/value pairs, each pair copied too.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone shares every field; the strings and enums can stay shared, but the three
        // lists are replaced so edits to the copy stay in it.
        WebRequest copy = (WebRequest) super.clone();
        copy.parameters = copyList(parameters);
        copy.headers = copyList(headers);
        copy.postParameters = copyList(postParameters);
        return copy;
    }

    /**
     * A null list stays null, so the copy also creates its list on first get. Pairs are copied
     * through the getters, so a pair whose value is null comes out with value "".
     */
    private static List<NameValue> copyList(List<NameValue> list) {
        if (list == null) {
            return null;
        }
        List<NameValue> copy = new ArrayList<NameValue>();
        for (NameValue item : list) {
            NameValue itemCopy = new NameValue();
            itemCopy.setName(item.getName());
            itemCopy.setValue(item.getValue());
            copy.add(itemCopy);
        }
        return copy;
    }
}
