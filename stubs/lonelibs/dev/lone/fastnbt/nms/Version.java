// Stand-in for the plug-in library's list of supported server versions.
package lonelibs.dev.lone.fastnbt.nms;

public enum Version {
	v1_20_6, v1_21, v1_21_1
}
