// Stand-in for a media3 type under its short name (the result I.n_2.b gives); only named, never built.
package R0;

public class f_2 {
}
