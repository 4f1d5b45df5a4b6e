/*
 * Action value that opens help when triggered. A HELPURL link opens the value as a web address in
 * the system browser, and any other type shows the value as a help topic through HelpManager.
 * displayName defaults to the value and is what toString shows.
 */
package telnerex.workflow.properties.comp;

import telnerex.cte.help.HelpManager;

import java.awt.Desktop;
import java.net.MalformedURLException;
import java.net.URL;

public class HelpLink implements ActionValue
    {
        /**
         * Chooses how performAction reads value: as a URL, or as a help id.
         */
        public enum HELP_TYPE
        {
            HELPID, HELPURL
        };

        private HELP_TYPE helpType;
        private String value;
        private String displayName;

        public HelpLink(HELP_TYPE helpType, String value)
        {
            // Uses the value itself as the display name.
            this(helpType, value, value);
        }

        public HelpLink(HELP_TYPE helpType, String value, String displayName)
        {
            this.helpType = helpType;
            this.value = value;
            this.displayName = displayName;
        }

        /**
         * @return the helpType
         */
        public HELP_TYPE getHelpType()
        {
            return helpType;
        }

        /**
         * @return the value
         */
        public String getValue()
        {
            return value;
        }

        /**
         * @return the displayName
         */
        public String getDisplayName()
        {
            return displayName;
        }

        @Override
        public void performAction()
        {           
            // Prints the help broker's documentation URL to standard output on every call, before
            // branching.
            System.out.println(HelpManager.getInstance().getHelpBroker().getDocumentationUrl());
           
            if (helpType == HELP_TYPE.HELPURL)
            {
            	
                URL url = null;                
                try
                {
                    // A malformed URL prints its trace and returns without opening anything.
                    url = new URL(value);
                }
                catch (MalformedURLException e)
                {
                    e.printStackTrace();
                    return;
                }
                // If the desktop cannot browse, nothing happens and no error is reported.
                if (Desktop.isDesktopSupported())
                {                
                    try
                    {
                        Desktop.getDesktop().browse(url.toURI());
                    }
                    catch (Exception e)
                    {                    
                        e.printStackTrace();
                    }
                }
            }
            else
            {                
                // Every non-URL type is handled here, with value passed as the help topic id.
                HelpManager.getInstance().setCurrentID(String.valueOf(value));                
                HelpManager.getInstance().displayHelp();
            }
        }

        @Override
        public String toString()
        {
            return displayName;
        }
    }
