/*
 * Wraps a list of rule strings for FormProperties; getRules creates and keeps an empty list on
 * first read, and setRules may replace it, null included.
 */
package telnerex.msgs.Workflow;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules that customize a form for the web.
 */
public class FormRules implements java.io.Serializable {
    private List<String> rules;

    public FormRules() {
    }

    public List<String> getRules() {
        if (rules == null) {
            rules = new ArrayList<String>();
        }
        return rules;
    }

    public void setRules(List<String> rules) {
        this.rules = rules;
    }
}
