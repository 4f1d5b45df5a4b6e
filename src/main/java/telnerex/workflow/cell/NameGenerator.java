/*
 * Hands out per-activity unique names of the form activityId_N, keeping a separate counter for
 * each activity id. Names that already exist are registered through setUniqueSequence, which can
 * only raise a counter. This makes sure that the next generated name is past every known one.
 */
package telnerex.workflow.cell;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NameGenerator implements Serializable {
    /**
     * The map key is the activity id. An entry is created on first use by either public method.
     */
    private Map<String, UniqueName> activities = new HashMap<>();
    public NameGenerator () {
    }
    public String nextUniqueName (String activityId) {
        UniqueName activityUniqueName = getActivityUniqueName(activityId);
        return activityUniqueName.nextUniqueName();
    }
    public void setUniqueSequence (String activityId, String uniqueSeq) {
        UniqueName activityUniqueName = getActivityUniqueName(activityId);
        activityUniqueName.setSequence (uniqueSeq);
    }
    private UniqueName getActivityUniqueName (String activityId) {
        UniqueName activityUniqueName = activities.get (activityId);
        if (activityUniqueName == null) {
            activityUniqueName = new UniqueName (activityId);
            activities.put (activityId, activityUniqueName);
        }
        return activityUniqueName;
    }
    public class UniqueName implements Serializable {
        private int sequence = 0;
        private String activityName;
        private String prefix;
        
        public UniqueName (String activityId) {
            this.activityName = activityId;
            prefix = this.activityName + "_";
        }
        /**
         * Only names that start with this activity's prefix and have a number after it are
         * counted, and the counter never goes down. With prefix "Email_", the name "Email_7" sets
         * the counter to 7 while "Email_x" is ignored.
         */
        public void setSequence (String uniqueNameSeq) {
            if (uniqueNameSeq.startsWith(prefix)) {
                // replaceAll treats the prefix as a regular expression.
                String seqStr = uniqueNameSeq.replaceAll(prefix, "");
                try {
                    int seq = Integer.parseInt(seqStr);
                    if (seq > sequence) {
                        sequence = seq;
                    }
                } catch (NumberFormatException nfe) {
                    // ignore
                }
            }
        }

        /**
         * The counter is incremented before use, so a fresh counter yields "_1" first. After
         * "Email_7" has been registered, the next name is "Email_8".
         */
        public String nextUniqueName() {
                sequence++;
                return prefix + sequence;
        }
    }
}
