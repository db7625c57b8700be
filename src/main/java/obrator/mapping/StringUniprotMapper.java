/*
 * Looks up a UniProt accession for an interactor by gene symbol and organism id. It returns a copy
 * with the accession set, or the same input when no row comes back or the URL is malformed.
 */
package obrator.mapping;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;

import obrator.domain.Interactor;

public class StringUniprotMapper implements Mapper {

  private final static String URL =
      "http://www.uniprot.org/uniprot/?query=gene:%s+AND+organism:%s&format=tab&columns=id";

  @Override
  public Interactor map(Interactor interactor) {
    try {
      URL url =
          new URL(String.format(URL, interactor.getSymbol(), interactor.getOrganismId()));
      BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
      try {
        reader.readLine();
        String accession = null;
        // Only one column is requested, so the whole first row after the header is the accession;
        // the organism id is left as it was.
        if ((accession = reader.readLine()) != null) {
          Interactor mapped = Interactor.copy(interactor);
          mapped.setAccession(accession);
          return mapped;
        }
      } finally {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return interactor;
  }
}
