/*
 * Declares an empty class in the view package with no members.
 */
package cn.raltetix.app.view;

public class MyRoundImageView{
}
