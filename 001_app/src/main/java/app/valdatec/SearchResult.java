package app.valdatec;

/** Un resultat de recherche dans le catalogue : sa colonne dans catalogRows, son nom, son fichier
 * projet et son texte. */

final class SearchResult {
  final int index;
  final String name;
  final String projectEntry;
  final String description;

  SearchResult(int index, String name, String projectEntry, String description) {
    this.index = index;
    this.name = name;
    this.projectEntry = projectEntry;
    this.description = description;
  }
}
