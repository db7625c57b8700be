/*
 * Holds one protein interaction partner as found by a service. Its identity fields are fixed at
 * construction, while scores, accession, text and publications are filled in later by parsers and
 * mappers. Equality and hashing use only native id, symbol, organism id, organism name and
 * accession. Two records that differ just in scores, description, sentence, date or publications
 * are therefore equal. The mappers use copy to build an enriched record instead of changing the
 * one they were given.
 */
package obrator.domain;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public class Interactor {

  /**
   * Builds the copy through the private constructor so the retrieval date is kept rather than
   * reset to now. The same Date object is shared, while the publications go into the copy's own
   * new set.
   */
  public static Interactor copy(Interactor original) {
    Interactor copy = new Interactor(original.nativeId, original.symbol, original.organismId,
        original.organismName, original.retrievalDate);
    copy.setAccession(original.accession);
    copy.setConfidenceScore(original.confidenceScore);
    copy.setConfidenceThreshold(original.confidenceThreshold);
    copy.setDescription(original.description);
    copy.setSentence(original.sentence);
    copy.addPublications(original.publications);
    return copy;
  }

  private final String nativeId;

  private final String symbol;

  private final String organismName;

  private final Date retrievalDate;

  /**
   * Insertion-ordered and free of duplicates; getPublications hands out this set itself.
   */
  private final Set<String> publications;

  private float confidenceScore;

  private float confidenceThreshold;

  private String accession;

  private String description;

  /**
   * Not final because mappers replace it. It takes part in equals and hashCode, so changing it
   * while the record sits in a hash-based collection leaves the record filed under its old hash.
   */
  private String organismId;

  private String sentence;

  public Interactor(String nativeId, String symbol, String organismId, String organismName) {
    // Stamps the record with the current time.
    this(nativeId, symbol, organismId, organismName, new Date());
  }

  private Interactor(String nativeId, String symbol, String organismId, String organismName,
      Date retrievalDate) {
    this.nativeId = nativeId;
    this.symbol = symbol;
    this.organismId = organismId;
    this.organismName = organismName;
    this.retrievalDate = retrievalDate;
    this.publications = new LinkedHashSet<String>();
  }

  public void addPublication(String publication) {
    publications.add(publication);
  }

  public void addPublications(Collection<String> c) {
    publications.addAll(c);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    Interactor other = (Interactor) obj;
    // Identity fields are dereferenced directly and so must be non-null. Accession alone may be
    // null, and two null accessions count as equal.
    if (!nativeId.equals(other.nativeId)) {
      return false;
    }
    if (!symbol.equals(other.symbol)) {
      return false;
    }
    if (!organismId.equals(other.organismId)) {
      return false;
    }
    if (!organismName.equals(other.organismName)) {
      return false;
    }
    if (accession == null) {
      if (other.accession != null) {
        return false;
      }
    } else if (!accession.equals(other.accession)) {
      return false;
    }
    return true;
  }

  public String getAccession() {
    return accession;
  }

  public float getConfidenceScore() {
    return confidenceScore;
  }

  public float getConfidenceThreshold() {
    return confidenceThreshold;
  }

  public String getDescription() {
    return description;
  }

  public String getNativeId() {
    return nativeId;
  }

  public String getOrganismId() {
    return organismId;
  }

  public String getOrganismName() {
    return organismName;
  }

  /**
   * Returns the internal set, so adding to it through this view changes the record.
   */
  public Collection<String> getPublications() {
    return publications;
  }

  public Date getRetrievalDate() {
    return retrievalDate;
  }

  public String getSentence() {
    return sentence;
  }

  public String getSymbol() {
    return symbol;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Combines the same five fields as equals with the usual 31-multiplier scheme, a null
    // accession adding 0, so equal records hash alike.
    result = prime * result + nativeId.hashCode();
    result = prime * result + symbol.hashCode();
    result = prime * result + organismId.hashCode();
    result = prime * result + organismName.hashCode();
    result = prime * result + (accession == null ? 0 : accession.hashCode());
    return result;
  }

  public void setAccession(String accession) {
    this.accession = accession;
  }

  public void setConfidenceScore(float score) {
    this.confidenceScore = score;
  }

  public void setConfidenceThreshold(float threshold) {
    this.confidenceThreshold = threshold;
  }
  
  public void setDescription(String description) {
    this.description = description;
  }

  public void setOrganismId(String organismId) {
    this.organismId = organismId;
  }

  public void setSentence(String sentence) {
    this.sentence = sentence;
  }

  @Override
  public String toString() {
    // Joins the identity fields with colons; a missing accession prints as null.
    return nativeId + ":" + symbol + ":" + organismId + ":" + organismName + ":" + accession;
  }
}
