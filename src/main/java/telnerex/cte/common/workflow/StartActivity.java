package telnerex.cte.common.workflow;

import telnerex.msgs.Workflow.Activity;

/**
 * The activity of a workflow's start cell, where every run begins: named Start, run as this
 * class, with no inputs or outputs of its own and no transition coming in.
 */
public class StartActivity extends Activity {

    public StartActivity() {
        getActivity().setActivityName("Start");
        setClassName(StartActivity.class.getName());
        setInbound(false);
        getActivitySchema().getInputs().setName("inputs");
        getActivitySchema().getOutputs().setName("outputs");
    }
}
