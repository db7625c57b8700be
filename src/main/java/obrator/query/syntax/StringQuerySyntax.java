/*
 * Turns a Query into parameters for the STRING API: every identifier goes into one parameter, then
 * "&" and a species parameter follow when the query has an organism. Unlike the iHOP syntax, all
 * identifiers are sent, not just the first.
 */
package obrator.query.syntax;

import java.util.Iterator;
import java.util.List;

import obrator.query.Identifier;
import obrator.query.Organism;
import obrator.query.Query;

public class StringQuerySyntax implements QuerySyntax {

    private enum Parameter {

        IDENTIFIER("identifier"),
        IDENTIFIERS("identifiers"),
        SPECIES("species");

        private final String value;

        private Parameter(final String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }

    }

    @Override
    public String convert(final Query query) {
        final StringBuffer sb = new StringBuffer();

        sb.append(convert(query.getIdentifiers()));

        if (query.hasOrganism()) {
            sb.append("&");
            sb.append(convert(query.getOrganism()));
        }

        return sb.toString();
    }

    /**
     * The plural parameter name is used only for two or more ids. Ids are joined with "%0D", a
     * percent-encoded carriage return, with none after the last: [A, B] gives "identifiers=A%0DB",
     * and an empty list gives "identifier=".
     */
    private String convert(final List<Identifier> identifiers) {
        final StringBuffer sb = new StringBuffer();

        if (identifiers.size() > 1) {
            sb.append(Parameter.IDENTIFIERS);
        } else {
            sb.append(Parameter.IDENTIFIER);
        }

        sb.append("=");

        final Iterator<Identifier> iter = identifiers.iterator();
        while (iter.hasNext()) {
            final Identifier identifier = iter.next();
            sb.append(identifier.getId());

            if (iter.hasNext()) {
                sb.append("%0D");
            }
        }

        return sb.toString();
    }

    /**
     * Only NCBI taxonomy ids are accepted, so id 42 gives "species=42"; any other type throws
     * IllegalStateException.
     */
    private String convert(final Organism organism) {
        switch (organism.getIdType()) {
            case NCBI_TAXID:
                return Parameter.SPECIES + "=" + organism.getId();
        }
        throw new IllegalStateException();
    }

}
