/*
 * Common base that gives each list row a string id, which subclasses fill in.
 */
package model;

/**
 * Base of the rows that the lists hand to an ItemClickListener.
 */
public class ListItem {
    public String id = "";
}
