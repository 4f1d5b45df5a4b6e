package telnerex.cte.common.schema.util;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

/**
 * A value of the XML Schema duration type, such as P1Y2M3DT4H5M6.7S or -PT30M, read from its
 * lexical form.
 */
public class GDuration {

    /**
     * @throws IllegalArgumentException when the text is not a duration
     */
    public GDuration(String text) {
        try {
            DatatypeFactory.newInstance().newDuration(text);
        } catch (DatatypeConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }
}
