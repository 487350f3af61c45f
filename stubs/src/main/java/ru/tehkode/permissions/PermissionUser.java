// Stand-in for a PermissionsEx user: only the chat prefix.
package ru.tehkode.permissions;

public class PermissionUser {
	private String prefix;

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
}
