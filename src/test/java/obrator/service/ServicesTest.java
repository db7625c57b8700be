/*
 * Tests StringService, IhopService and the two UniProt mappers over HTTP against the local server
 * that WebServices.start opens, reached through the JVM's http.proxyHost and http.proxyPort
 * settings. Those settings are set once, before any test runs. Each test builds its query with
 * QuerySyntaxTest.query and compares the partners' symbols as ordered lists, so the order in which
 * a service returns results is part of what is checked. The last test points the proxy at a closed
 * port and restores the old port in a finally block, so tests that run after it still reach the
 * server.
 */
package obrator.service;

import static obrator.query.syntax.QuerySyntaxTest.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import obrator.domain.Interactor;
import obrator.mapping.IhopUniprotMapper;
import obrator.mapping.StringUniprotMapper;
import obrator.query.Identifier;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.WebServices;

public class ServicesTest {

    /**
     * Runs once before all tests. Setting the proxy JVM-wide sends HTTP requests that honour the
     * standard proxy settings to the loopback port that start returns.
     */
    @BeforeClass
    public static void startStandIn() throws IOException {
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(WebServices.start()));
    }

    /**
     * Keeps the list order, so the assertions compare partners in the order the service returned
     * them.
     */
    private static List<String> symbols(final List<Interactor> interactors) {
        final List<String> symbols = new ArrayList<String>();
        for (final Interactor interactor : interactors) {
            symbols.add(interactor.getSymbol());
        }
        return symbols;
    }

    @Test
    public void stringPartners() {
        final Service service = new StringService();
        assertEquals(Arrays.asList("MDM2", "TP53", "CDKN1A", "ATM", "BRCA1"),
                symbols(service.getInteractors(query(Identifier.Type.SYMBOL, "9606", "TP53", "MDM2"))));
        assertEquals(Arrays.asList("TP53", "ATM"),
                symbols(service.getInteractors(query(Identifier.Type.SYMBOL, "9606", "BRCA1"))));
    }

    @Test
    public void stringPartnersWithMinimumConfidence() {
        final List<Interactor> partners = new StringService().getInteractors(
                query(Identifier.Type.SYMBOL, "9606", "TP53", "MDM2"), 0.7f);
        assertEquals(Arrays.asList("MDM2", "TP53", "CDKN1A"), symbols(partners));
        // The threshold stored on each partner is expected on the service's own score scale: the
        // fraction 0.7 multiplied by StringService.SCORE_MAX, within 0.01.
        assertEquals(0.7f * StringService.SCORE_MAX, partners.get(0).getConfidenceThreshold(), 0.01);
    }

    @Test
    public void stringPartnersAsUniprotEntries() {
        final List<Interactor> partners = new StringService().getUniprotInteractors(
                query(Identifier.Type.SYMBOL, "10090", "Trp53"));
        assertEquals(Arrays.asList("Mdm2"), symbols(partners));
        assertEquals("P23804", partners.get(0).getAccession());
    }

    @Test
    public void ihopPartnersByAccession() {
        final Service service = new IhopService();
        final List<Interactor> partners = service.getInteractors(
                query(Identifier.Type.UNIPROT, "9606", "P04637"));
        assertEquals(Arrays.asList("MDM2", "CDKN1A", "ATM"), symbols(partners));
        // getPublications is copied into an ArrayList so that its iteration order can be compared
        // with a List.
        assertEquals(Arrays.asList("1535557", "8242752"),
                new ArrayList<String>(partners.get(0).getPublications()));
        // With a null taxon, IhopQuerySyntax sends only syns_1, as QuerySyntaxTest checks, so the
        // lookup is not limited to one organism.
        assertEquals(Arrays.asList("ATM"),
                symbols(service.getInteractors(query(Identifier.Type.SYMBOL, null, "BRCA1"))));
    }

    @Test
    public void ihopPartnersBySymbolWithMinimumConfidence() {
        final List<Interactor> partners = new IhopService().getInteractors(
                query(Identifier.Type.SYMBOL, "9606", "TP53"), 0.5f);
        assertEquals(Arrays.asList("MDM2", "ATM"), symbols(partners));
        assertEquals(Arrays.asList("1535557"), new ArrayList<String>(partners.get(0).getPublications()));
    }

    @Test
    public void ihopPartnersAsUniprotEntries() {
        final List<Interactor> partners = new IhopService().getUniprotInteractors(
                query(Identifier.Type.SYMBOL, "10090", "Mdm2"));
        assertEquals(Arrays.asList("Trp53"), symbols(partners));
        assertEquals("P02340", partners.get(0).getAccession());
        assertEquals("10090", partners.get(0).getOrganismId());
    }

    @Test
    public void unknownGeneHasNoPartnersAndNoUniprotEntry() {
        // An unknown symbol must give empty lists rather than an exception.
        assertTrue(new StringService().getInteractors(query(Identifier.Type.SYMBOL, "9606", "NOSUCH")).isEmpty());
        assertTrue(new IhopService().getInteractors(query(Identifier.Type.SYMBOL, "9606", "NOSUCH")).isEmpty());
        // map is expected to return an Interactor whose accession is null, not null itself, so
        // getAccession is called on its result directly.
        assertNull(new StringUniprotMapper().map(new Interactor("string:x", "NOSUCH", "9606", "Homo sapiens"))
                .getAccession());
    }

    @Test
    public void unreachableServiceFailsInsteadOfAnsweringEmpty() throws IOException {
        final String port = System.getProperty("http.proxyPort");
        // Binding port 0 and then closing the socket gives a port that was free a moment ago and
        // now has no listener, so connections to it are refused.
        final ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        final Interactor tp53 = new Interactor("string:x", "TP53", "9606", "Homo sapiens");
        // Each service and mapper must raise UncheckedIOException when the connection fails,
        // rather than return an empty result that would look the same as an unknown gene.
        try {
            assertThrows(UncheckedIOException.class,
                    () -> new StringService().getInteractors(query(Identifier.Type.SYMBOL, "9606", "TP53")));
            assertThrows(UncheckedIOException.class,
                    () -> new IhopService().getInteractors(query(Identifier.Type.SYMBOL, "9606", "TP53")));
            assertThrows(UncheckedIOException.class, () -> new StringUniprotMapper().map(tp53));
            assertThrows(UncheckedIOException.class, () -> new IhopUniprotMapper().map(tp53));
        } finally {
            // Restores the original port even when an assertion fails, because every test in the
            // JVM shares the proxy properties.
            System.setProperty("http.proxyPort", port);
        }
    }

}
