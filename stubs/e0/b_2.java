// Stand-in for media3's Allocator interface.
package e0;

public interface b_2 {
}
