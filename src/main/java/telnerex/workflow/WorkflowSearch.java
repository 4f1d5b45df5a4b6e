package telnerex.workflow;

import com.jidesoft.docking.DockableFrame;

import telnerex.cte.common.xml.XMLEncoder;
import telnerex.cte.component.dock.IContext;
import telnerex.msgs.Workflow.ActivityDefinition;
import telnerex.msgs.Workflow.TransitionDefinition;
import telnerex.msgs.Workflow.WorkflowDefinition;
import telnerex.workflow.cell.StepCell;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class WorkflowSearch extends DockableFrame
{

    private static final String ON_START = "Workflow OnStart";
    private static final String ON_COMPLETE = "Workflow OnComplete";
    
    private final CVGraphEditor editor;
    private final IContext context;
    
    private final JTextField filterField = new JTextField();
    private final JList<Object> searchList = new JList<Object>();
    private final JCheckBox chkWholeWord = new JCheckBox();
    private final JCheckBox chkMatchCase = new JCheckBox();
    private final JCheckBox chkSearchTransitions = new JCheckBox();
    
    
    /**
     * Search Workflow UI - used in GraphEditor to find different parts of a Workflow.
     * @param title The title to give the search frame.
     * @param icon The icon to set.
     * @param instance The GraphEditor containing the Workflow UI.
     */
    public WorkflowSearch( String title, Icon icon, final CVGraphEditor instance )
    {
        super( title, icon );
        editor = instance;
        context = editor.getContext();
        setLayout( new BorderLayout() );
        JPanel pnlFilter = new JPanel(new GridBagLayout());
        
        filterField.addKeyListener( new KeyAdapter()
        {
            @Override
            public void keyPressed( KeyEvent e )
            {
                if( e.getKeyCode() == KeyEvent.VK_ENTER )
                    searchAction.actionPerformed( null );
            }
        } );
        
        searchList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        
        searchList.addMouseListener( new MouseAdapter()
        {
            @Override
            public void mouseClicked( MouseEvent e )
            {
                Object selected = searchList.getSelectedValue();
                if( selected instanceof WorkflowScript )
                    instance.getGraphComponent().getGraph().selectProcess();
                else
                {
                    StepCell cell;
                    if( selected instanceof ActivityTransition )
                        cell = editor.getGraphComponent().getGraph()
                                .selectTransition( ((ActivityTransition) selected).sourceActivity, ((ActivityTransition) selected).targetActivity);
                    else
                        cell = instance.getGraphComponent().getGraph().selectActivity( String.valueOf( selected ) );
                    instance.getGraphComponent().scrollCellToVisible( cell );
                }
            }
        } );
        
        int y = 0;
        
        GridBagConstraints gbc_Filter = new GridBagConstraints();
        gbc_Filter.insets = new Insets( 2, 2, 0, 2 );
        gbc_Filter.fill = GridBagConstraints.HORIZONTAL;
        gbc_Filter.gridwidth = GridBagConstraints.REMAINDER;
        gbc_Filter.anchor = GridBagConstraints.EAST;
        gbc_Filter.weightx = 1;
        
        pnlFilter.add( filterField, gbc_Filter );
        
        y++;
        
        // Match Whole Word
        chkWholeWord.setText(WorkflowStringBank.MatchWholeWord.getI18n());
        chkWholeWord.setHorizontalTextPosition( SwingConstants.RIGHT );
        
        // Match Case
        chkMatchCase.setText(WorkflowStringBank.MatchCase.getI18n());
        chkMatchCase.setHorizontalTextPosition( SwingConstants.RIGHT );
        
        // Search Transitions
        chkSearchTransitions.setText(WorkflowStringBank.Transitions.getI18n());
        chkSearchTransitions.setHorizontalTextPosition( SwingConstants.RIGHT );

        GridBagConstraints gbc_chkWholeWord = new GridBagConstraints();
        gbc_chkWholeWord.anchor = GridBagConstraints.EAST;
        gbc_chkWholeWord.insets = new Insets( 2, 2, 5, 0 );
        gbc_chkWholeWord.gridy = y;
        pnlFilter.add( chkWholeWord, gbc_chkWholeWord );

        GridBagConstraints gbc_chkMatchCase = new GridBagConstraints();
        gbc_chkMatchCase.anchor = GridBagConstraints.EAST;
        gbc_chkMatchCase.insets = new Insets( 2, 2, 5, 0 );
        gbc_chkMatchCase.gridy = y;
        pnlFilter.add( chkMatchCase, gbc_chkMatchCase );

        GridBagConstraints gbc_chkSearchTransitions = new GridBagConstraints();
        gbc_chkSearchTransitions.anchor = GridBagConstraints.EAST;
        gbc_chkSearchTransitions.insets = new Insets( 2, 2, 5, 0 );
        gbc_chkSearchTransitions.gridy = y;
        pnlFilter.add( chkSearchTransitions, gbc_chkSearchTransitions );
        
        // Create a label (spacer) to fill up remaining space
        GridBagConstraints gbc_Spacer = new GridBagConstraints();
        gbc_Spacer.fill = GridBagConstraints.HORIZONTAL;
        gbc_Spacer.gridwidth = GridBagConstraints.REMAINDER;
        gbc_Spacer.gridy = y;
        gbc_Spacer.weightx = 1;
        pnlFilter.add( new JLabel(" "), gbc_Spacer );
        
        add( pnlFilter, BorderLayout.NORTH );
        add( new JScrollPane( searchList ), BorderLayout.CENTER );
    }
    
    private final AbstractAction searchAction = new AbstractAction()
        {
            public void actionPerformed( ActionEvent e )
            {
                performSearch();
            }
        };
        
    private final AbstractAction clearAction = new AbstractAction()
    {
        public void actionPerformed( ActionEvent e )
        {
            filterField.setText( "" );
            performSearch();
        }
    };
        
    /*
     * Do the searching.  This will search all activities in the
     * workflow as well as the OnStart and OnComplete scripts. Also
     * searches each section of the activity (taskdescription,
     * properties, operations, etc).
     */
    
    @SuppressWarnings("unchecked")
    private void performSearch()
    {
        String searchString = filterField.getText().trim();
        
        // If not match case, convert to lower.
        if( ! chkMatchCase.isSelected() )
            searchString = searchString.toLowerCase();
        
        Vector searchResults = new Vector();
        searchList.clearSelection();
        if( searchString.length() == 0 )
        {
            searchList.setListData( searchResults );
            return;
        }
        
        // If match whole word, create a regular expression search string.
        Pattern searchStringPattern = null;
        if( chkWholeWord.isSelected() )
        {
            searchStringPattern = Pattern.compile( "\\b" + Pattern.quote( searchString ) + "\\b" );
        }
        
        // Convert Graph to Workflow Definition
        WorkflowDefinition def = GraphEncoder.encode( editor.getGraphComponent().getGraph().getGraphModel() );
        
        /*
         * Perform search and add all matches found
         */
        
        // Search Root Starting activity
        searchActivity( searchStringPattern, def.getStart(), searchString, searchResults );
        
        // Search Root activity list (and contained sub activity lists)
        searchActivityList( searchStringPattern, searchString, def.getActivity(), searchResults );
        
        // Now that Activities are found, sort them so they are listed in alphabetical order.
        Collections.sort( searchResults, new Comparator<Object>()
            {

                public int compare( Object o1, Object o2 )
                {
                    String s1, s2;
                    if( o1 instanceof ActivityTransition )
                        s1 = ((ActivityTransition) o1).sourceActivity;
                    else
                        s1 = String.valueOf( o1 );
                    
                    if( o2 instanceof ActivityTransition )
                        s2 = ((ActivityTransition) o2).sourceActivity;
                    else
                        s2 = String.valueOf( o2 );
                    
                    return s1.compareTo( s2 );
                }
            });
        
        // Check if OnStart has a match
        if( searchScript( searchStringPattern, searchString, def.getOnStart().getScript() ) )
            searchResults.insertElementAt(new WorkflowScript(ON_START), 0);
        
        // Check if OnComplete has a match
        if( searchScript( searchStringPattern, searchString, def.getOnComplete().getScript() ) )
            searchResults.insertElementAt(new WorkflowScript(ON_COMPLETE), 0);
        
        // Update the dialog
        searchList.setListData( searchResults );
    }
    
    /*
     * Helper method that searches through a script to find a match
     */
    private boolean searchScript(Pattern regexPattern, String searchString, String script)
    {
        // If not matching case, convert to lower
        if( ! chkMatchCase.isSelected() )
            script = script.toLowerCase();
            
        if( chkWholeWord.isSelected() )
        {
            if( regexPattern.matcher( script ).find() )
                return true;
        }
        else
        {
            if( script.indexOf( searchString ) > -1 )
                return true;
        }
        
        return false;
    }
    
    /*
     * Helper method that iterates through and searches each Activity within
     * the provided activity list.
     */
    private void searchActivityList( Pattern searchStringPattern, String searchString,
            List<ActivityDefinition> activityList, Vector searchResults )
    {
        for( ActivityDefinition activity : activityList )
        {
            if( activity.getSuperProcess().getActivity().size() > 0 )
            {
                // Search the sub-process Starting activity
                searchActivity( searchStringPattern, activity.getSuperProcess().getStart(), searchString, searchResults );
                
                // Search the Activity list for the sub-process which may contain further sub-sub-process Activities.
                searchActivityList( searchStringPattern, searchString, activity.getSuperProcess().getActivity(), searchResults );
            }
            
            // Search all sections within this Activity
            searchActivity( searchStringPattern, activity, searchString, searchResults );
        }
    }
    
    /*
     * Helper method that searches through an activity to find a match
     */
    private void searchActivity( Pattern regexPattern, ActivityDefinition activity, String searchString, Vector searchResults )
    {
        activity.setSuperProcess( null );
        
        List<TransitionDefinition> transitions = null;
        if( chkSearchTransitions.isSelected() )
            transitions = activity.getTransition();
        
        activity.setTransition( null );
        
        String activityXML;
        try
        {
            activityXML = XMLEncoder.encode( activity );
        }
        catch( Exception e )
        {
            e.printStackTrace();
            return;
        }
        
        // If not matching case, convert to lower
        if( ! chkMatchCase.isSelected() )
            activityXML = activityXML.toLowerCase();
            
        // Perform the search
        if( chkWholeWord.isSelected() )
        {
            if( regexPattern.matcher( activityXML ).find() )
                searchResults.add( activity.getUniqueName() );
        }
        else
        {
            if( activityXML.indexOf( searchString ) > -1 )
                searchResults.add( activity.getUniqueName() );
        }
        
        if( chkSearchTransitions.isSelected() && (transitions != null) )
        {
            for( TransitionDefinition transition : transitions )
            {
                String transitionXML;
                try
                {
                    transitionXML = XMLEncoder.encode( transition );
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                    return;
                }
                
                // If not matching case, convert to lower
                if( ! chkMatchCase.isSelected() )
                    transitionXML = transitionXML.toLowerCase();
                    
                // Perform the search
                if( chkWholeWord.isSelected() )
                {
                    if( regexPattern.matcher( transitionXML ).find() )
                        searchResults.add( new ActivityTransition(activity.getUniqueName(), transition.getActivity()) );
                }
                else
                {
                    if( transitionXML.indexOf( searchString ) > -1 )
                        searchResults.add( new ActivityTransition(activity.getUniqueName(), transition.getActivity()) );
                }
            }
        }
    }

    /*
     * Helper class used to display a matched transition of an Activity.
     */
    private static class ActivityTransition
    {
        private String sourceActivity;
        private String targetActivity;
        
        public ActivityTransition(String source, String target)
        {
            sourceActivity = source;
            targetActivity = target;
        }
        
        @Override
        public String toString()
        {
            return sourceActivity + " -> " + targetActivity;
        }
    }
    
    /*
     * Helper class used to display the matched entry for either
     * OnStart or OnComplete.
     */
    private static class WorkflowScript
    {
        private String section;
        
        public WorkflowScript(String section)
        {
            this.section = section;
        }
        
        @Override
        public String toString()
        {
            return section;
        }
    }
}
