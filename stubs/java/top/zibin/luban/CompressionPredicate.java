// Stand-in for Luban (top.zibin:Luban, not on Maven Central): decides per path whether a file is compressed.
package top.zibin.luban;

public interface CompressionPredicate {

    boolean apply(String path);
}
