package app.diag;

/**
 * Figure of a container read from a schema file: its grid position is kept apart from its
 * bounds, which the file sets after the size.
 */
public class ContainerFig extends ValdatecFig {
  int gridX;
  int gridY;
}
