/*
 * Stand-in for the ZBar Java binding: the symbols found by the last scan.
 */
package net.sourceforge.zbar;

import java.util.ArrayList;

public class SymbolSet extends ArrayList<Symbol> {
}
