/*
 * One getter; implementers supply the int that tells their row apart.
 */
package item;

/**
 * A list row with a stable id.
 */
public interface AdapterItem {
    int getId();
}
