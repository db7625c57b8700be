/*
 * Holds an organism id together with the scheme it is written in; NCBI_TAXID, the only scheme,
 * takes taxon ids such as 9606.
 */
package obrator.query;

public class Organism {

  public enum IdType {
    NCBI_TAXID
  }

  private final String id;
  private final IdType idType;

  public Organism(String id, IdType idType) {
    this.id = id;
    this.idType = idType;
  }

  public String getId() {
    return id;
  }

  public IdType getIdType() {
    return idType;
  }
}
