/*
 * Checks the query strings that StringQuerySyntax and IhopQuerySyntax build from a Query;
 * ServicesTest also imports the static query helper.
 */
package obrator.query.syntax;

import static org.junit.Assert.assertEquals;

import obrator.query.Identifier;
import obrator.query.Organism;
import obrator.query.Query;

import org.junit.Test;

public class QuerySyntaxTest {

    /**
     * Adds every id with the same type. A null taxon leaves the organism unset, which is how these
     * tests ask for a query without a species.
     */
    public static Query query(final Identifier.Type type, final String taxon,
            final String... ids) {
        final Query query = new Query();
        for (final String id : ids) {
            query.addIdentifier(new Identifier(id, type));
        }
        if (taxon != null) {
            query.setOrganism(new Organism(taxon, Organism.IdType.NCBI_TAXID));
        }
        return query;
    }

    @Test
    public void stringNamesOneIdentifierWithSpeciesOrSeveralJoined() {
        final QuerySyntax syntax = new StringQuerySyntax();
        assertEquals("identifier=TP53&species=9606",
                syntax.convert(query(Identifier.Type.SYMBOL, "9606", "TP53")));
        // With two identifiers the expected key is plural, and the ids are joined by %0D, the
        // URL-encoded carriage return.
        assertEquals("identifiers=TP53%0DMDM2",
                syntax.convert(query(Identifier.Type.SYMBOL, null, "TP53", "MDM2")));
    }

    @Test
    public void ihopAsksAccessionsAsDatabaseReferencesAndSymbolsAsSynonyms() {
        final QuerySyntax syntax = new IhopQuerySyntax();
        // A UNIPROT id is expected as a database reference, prefixed by UNIPROT__AC and a bar,
        // with the taxon sent as ncbi_tax_id_1.
        assertEquals("dbrefs_1=UNIPROT__AC|P04637&ncbi_tax_id_1=9606",
                syntax.convert(query(Identifier.Type.UNIPROT, "9606", "P04637")));
        assertEquals("syns_1=TP53",
                syntax.convert(query(Identifier.Type.SYMBOL, null, "TP53")));
    }

}
