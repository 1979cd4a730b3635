// Stand-in for androidx.activity's registry launcher (result API, shrunk name i_2):
// the registry it belongs to, its key there and its contract.
package c;

import d.a;

public class i_2 extends d_2 {
	public final j_2 a;
	public final String b;
	public final a c;

	public i_2(j_2 registry, String key, a contract) {
		a = registry;
		b = key;
		c = contract;
	}
}
