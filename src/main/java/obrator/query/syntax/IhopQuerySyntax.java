/*
 * Turns a Query into the request parameter string for the iHOP lookup: the identifier parameter,
 * then "&" and an organism parameter when the query has one. Enum constants print as their
 * parameter names via toString, so string concatenation inserts those names directly.
 */
package obrator.query.syntax;

import java.util.List;

import obrator.query.Identifier;
import obrator.query.Organism;
import obrator.query.Query;

public class IhopQuerySyntax implements QuerySyntax {

    private enum Parameter {

        IDENTIFIER("dbrefs_1"),
        SYNONYM("syns_1"),
        ORGANISM("ncbi_tax_id_1");

        private final String value;

        private Parameter(final String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }

    }

    private enum Database {

        UNIPROT("UNIPROT__AC");

        private final String value;

        private Database(final String value) {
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
     * A UniProt identifier gets the database prefix and a "|" separator, so id P1 becomes
     * "UNIPROT__AC|P1"; any other type passes through as its bare id.
     */
    private String convert(final Identifier identifier) {
        switch (identifier.getType()) {
            case UNIPROT:
                return Database.UNIPROT + "|" + identifier.getId();
            default:
                return identifier.getId();
        }
    }

    /**
     * Reads only element 0, so an empty list throws IndexOutOfBoundsException and any further
     * identifiers are ignored. UNIPROT selects "dbrefs_1", SYMBOL selects "syns_1", and any other
     * type falls through to IllegalStateException.
     */
    private String convert(final List<Identifier> identifiers) {
        final Identifier identifier = identifiers.get(0);
        switch (identifier.getType()) {
            case UNIPROT:
                return Parameter.IDENTIFIER + "=" + convert(identifier);
            case SYMBOL:
                return Parameter.SYNONYM + "=" + convert(identifier);
        }
        throw new IllegalStateException();
    }

    /**
     * Only NCBI taxonomy ids are accepted, so id 42 gives "ncbi_tax_id_1=42"; any other id type
     * throws IllegalStateException.
     */
    private String convert(final Organism organism) {
        switch (organism.getIdType()) {
            case NCBI_TAXID:
                return Parameter.ORGANISM + "=" + organism.getId();
        }
        throw new IllegalStateException();
    }

}
