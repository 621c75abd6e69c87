/*
 * Lists five node kinds plus a DEFAULT constant.
 */
package app.diag;

public enum NodeKind {
    Expansion,
    Compression,
    Exchange,
    Throttle,
    Combustion,
    DEFAULT;

}
