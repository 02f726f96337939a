package com.dalvotro.mumtaz;

/**
 * Type argument of SearchService's parser; search results themselves are ProductEntity lists.
 */
public class SearchEntity {
}
