package com.tallenia.gms3.mdm.insertdata.queries;

public class ManualLanguage {

	public static void main(String[] args) {
	}

}
