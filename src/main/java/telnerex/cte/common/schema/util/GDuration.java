package telnerex.cte.common.schema.util;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;

/**
 * A value of the XML Schema duration type, such as P1Y2M3DT4H5M6.7S or -PT30M, read from its
 * lexical form.
 */
public class GDuration {

    private final Duration duration;

    /**
     * @throws IllegalArgumentException when the text is not a duration
     */
    public GDuration(String text) {
        try {
            duration = DatatypeFactory.newInstance().newDuration(text);
        } catch (DatatypeConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the lexical form of the duration
     */
    @Override
    public String toString() {
        return duration.toString();
    }
}
