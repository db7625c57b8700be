/*
 * Example: the interaction partners of the symbols given, in the organism given (an NCBI
 * taxon id), from STRING and from iHOP, as they come and as UniProt entries.
 *
 *   mvn -q compile
 *   java -cp target/classes -Dhttp.proxyHost=localhost -Dhttp.proxyPort=8089 example/Partners.java 9606 TP53 MDM2
 */
import obrator.domain.Interactor;
import obrator.query.Identifier;
import obrator.query.Organism;
import obrator.query.Query;
import obrator.service.IhopService;
import obrator.service.Service;
import obrator.service.StringService;

public class Partners {

  public static void main(String[] args) {
    Query query = new Query();
    // The first argument is the NCBI taxon id. Without it, args[0] throws
    // ArrayIndexOutOfBoundsException before any service is asked.
    query.setOrganism(new Organism(args[0], Organism.IdType.NCBI_TAXID));
    for (int i = 1; i < args.length; i++) {
      query.addIdentifier(new Identifier(args[i], Identifier.Type.SYMBOL));
    }
    // Both services get the same query, and each is asked twice: once for partners as they come,
    // once for partners mapped to UniProt entries.
    for (Service service : new Service[] {new StringService(), new IhopService()}) {
      System.out.println(service.getName() + " partners:");
      for (Interactor interactor : service.getInteractors(query)) {
        System.out.println("  " + interactor);
      }
      System.out.println(service.getName() + " UniProt partners:");
      for (Interactor interactor : service.getUniprotInteractors(query)) {
        System.out.println("  " + interactor);
      }
    }
  }
}
