/*
 * An empty entry point; running main does nothing.
 */
package cn.raltetix.app;

public class Test {
    public static void main(String[] args) {
    }
}
