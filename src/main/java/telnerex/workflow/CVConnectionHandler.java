package telnerex.workflow;

import com.mxgraph.swing.handler.mxConnectionHandler;
import com.mxgraph.swing.mxGraphComponent;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;

public class CVConnectionHandler extends mxConnectionHandler{

    public CVConnectionHandler(mxGraphComponent graphComponent){
        super(graphComponent);
        
        graphComponent.addFocusListener(new FocusListener(){
            @Override
            public void focusGained(FocusEvent e){}

            @Override
            public void focusLost(FocusEvent e){
                reset();
            }
        });
    }
    
    /**
     * A press while a connection is in progress completes it, otherwise
     * a new connection is started.
     */
    public void mousePressed(MouseEvent e){
        if(isActive()){
            super.mouseReleased(e);
        }else{
            super.mousePressed(e);
        }
    }
    
    /**
     * Only completes the connection when released over a valid target.
     */
    public void mouseReleased(MouseEvent e){
        if(isActive() && marker.hasValidState())
            super.mouseReleased(e);
    }
}
