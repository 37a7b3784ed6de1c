/*
 * DraftFragment is an empty class with no fields or methods.
 */
package cn.raltetix.app.fragment;

public class DraftFragment {}
