/*
 * Stores a point-of-sale app's local SQLite data: articles, categories, clients, users, dining
 * tables and spaces, sales with their detail lines and credit status, kitchen messages, menu
 * composition, and single-row settings. onCreate builds the schema and seeds the one-row tables
 * (mode, permission, setting, para). Several getters read those rows without checking that one
 * exists. Most methods open the database, run one statement or query, map rows to the Gestion
 * classes by column position, and close the database before returning, so no connection is kept
 * between calls. The only shared state is idOfHistoriqueVente: the sale-history queries fill it
 * and getIdOfHistoriqueVente reads it back. A sale is written as a header row by historiqueVente,
 * and gethDetailvente reads detail lines whose id equals a sale id.
 */
package dalvevik.mattine.Sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;

import dalvevik.mattine.Gestion.Article;
import dalvevik.mattine.Gestion.Categorie;
import dalvevik.mattine.Gestion.Client;
import dalvevik.mattine.Gestion.CreditHistorique;
import dalvevik.mattine.Gestion.DetailMenu;
import dalvevik.mattine.Gestion.Espace;
import dalvevik.mattine.Gestion.HistoriqueVente;
import dalvevik.mattine.Gestion.Prix;
import dalvevik.mattine.Gestion.Table;
import dalvevik.mattine.Gestion.Utilisateur;
import dalvevik.mattine.Gestion.historiqueDetailVente;
import dalvevik.mattine.Gestion.memo;
import dalvevik.mattine.Gestion.msg;
import dalvevik.mattine.Gestion.msgDet;
import dalvevik.mattine.Gestion.paymentType;
import dalvevik.mattine.Login;

public class DbHelper extends SQLiteOpenHelper {
	/**
	 * Ids of the sales returned by the latest gethvente or gethventeByClient call, in the same
	 * order as that returned list. It is null until one of those two methods has run.
	 */
	private ArrayList<Integer> idOfHistoriqueVente;
	// ------------ constant attributs ----------- //
	public static final String DATABASE_NAME = "SagaUser.db";
	/**
	 * Table and column names for Article, used by CREATE_PRODUIT_TABLE and by insertArticle. The
	 * column order matricule, nom, prix, image, id_cat, menu, tva, pos is what the positional
	 * cursor reads depend on: index 3 is the image, 4 is id_cat, 5 is menu and 6 is tva.
	 */
	public static final String Article_table = "Article";
	public static final String matricule = "matricule";
	public static final String nom = "nom";
	public static final String prix = "prix";
	public static final String image = "image";
	public static final String id_cat = "id_cat";

	// ------------------------------------------ //

	private static final String CREATE_PRODUIT_TABLE = "create table "
			+ Article_table + " (" + matricule + " text  , " + nom
			+ " text not null, " + prix + " double not null, " + image
			+ " blob ," + id_cat + " INTEGER not null , menu integer,tva text,pos INTEGER);";

	/**
	 * Opens SagaUser.db at schema version 1 with Login.Act as the context. By SQLiteOpenHelper
	 * rules, the file is created and onCreate runs on the first getReadableDatabase or
	 * getWritableDatabase call, not in this constructor.
	 */
	public DbHelper(Context context) {
		super(Login.Act, DATABASE_NAME, null, 1);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only historiqueVente and typePayment declare a primary key. Every other table accepts
		// duplicate rows, so the insert methods rely on callers, or on a delete beforehand as in
		// typePayment and InsertUser, to avoid repeats.
		db.execSQL(CREATE_PRODUIT_TABLE);
		// ---------------creation table categorie
		db.execSQL("CREATE table Categorie (id INTEGER not null,"
				+ "Designation text not null,imagecat blob,isNotDisplayedOnCaisse INTEGER not null,categorie_parent INTEGER null,pos INTEGER NULL);");
		// ---------- creation table Client
		db.execSQL("CREATE table Client (CIN text not null,Nom text not null,"
				+ "Ville text not null,Adresse text not null,Tel2 text,Pays text,"
				+ "Tel text,etat INTEGER);");
		db.execSQL("CREATE table user (CIN text not null,nom text,"
				+ "password INTEGER not null);");
		// id is AUTOINCREMENT, so the NULL that historiqueVente binds gets a fresh id greater than
		// any used before. The datee and PaidAt defaults apply only when an insert leaves the
		// column out, which the positional insert below never does.
		db.execSQL("CREATE table historiqueVente (id INTEGER PRIMARY KEY AUTOINCREMENT,datee TIMESTAMP DEFAULT CURRENT_TIMESTAMP,"
				+ "prixTotale double not null,typePayment INTEGER not null ,"
				+ "restPayer double not null,User text not null,"
				+ "clientCin text,etat INTEGER DEFAULT NULL,"
				+ "PaidAt TIMESTAMP DEFAULT CURRENT_TIMESTAMP,idTable INTEGER);");

		db.execSQL("CREATE table historiqueVenteDetail (id INTEGER not null,matricule text not null,prixVente double not null,quantite double not null,idChoix text);");
		db.execSQL("CREATE table typePayment (id INTEGER not null PRIMARY KEY,name text not null);");
		db.execSQL("CREATE table memo (matric text , qte qouble , prix double,date TIMESTAMP DEFAULT CURRENT_TIMESTAMP );");
		db.execSQL("CREATE table CurrentUser (CIN text not null);");
		db.execSQL("CREATE table msgCuisin (id INTEGER not null,msg text,etat int);");
		db.execSQL("CREATE table detailMsgC (id INTEGER not null,idChoix INTEGER,idCat INTEGER);");
		db.execSQL("CREATE table tble (ID_Table INTEGER,etat INTEGER,espace INTEGER,lblTable text);");
		db.execSQL("CREATE table mode (mode INTEGER);");
		// Seed rows are mode 1, permission payment 0, one setting row with every flag at 0, and
		// para with pass 1234 and currency DH. The getters, and the update statements that have no
		// where clause, expect exactly these single rows.
		db.execSQL("insert into mode values(1);");
		db.execSQL("Create table permission (payment INTEGER)");
		db.execSQL("insert into permission values(0);");
		db.execSQL("CREATE table Espace (id int,libelle text);");
		db.execSQL("CREATE table setting (ip TEXT,perTable INTEGER,perLogin INTEGER,perPayment INTEGER,nbrPersonnes INTEGER);");
		db.execSQL("insert into setting values('192.168.1.247',0,0,0,0);");
		db.execSQL("CREATE table para (pass int,devise text);");
		db.execSQL("CREATE table MenuDetail (idMenu Text,matricul text,idCat int);");
		
		db.execSQL("insert into para values(1234,'DH');");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + Article_table);
		db.execSQL("DROP TABLE IF EXISTS Categorie");
		db.execSQL("DROP TABLE IF EXISTS Client");
		db.execSQL("DROP TABLE IF EXISTS historiqueDetailVente");
		db.execSQL("DROP TABLE IF EXISTS historiqueVente");
		db.execSQL("DROP TABLE IF EXISTS typePayment");
		db.execSQL("DROP TABLE IF EXISTS user");
		onCreate(db);
	}

	// ------------------- INSERTION INTO Tables ----------------- //

	public void memorise(memo m) {
		SQLiteDatabase db = this.getWritableDatabase();

		SQLiteStatement stmt = db
				.compileStatement("INSERT INTO memo VALUES(?,?,?,?)");
		stmt.clearBindings();
		stmt.bindString(1, m.getMatric());
		stmt.bindDouble(2, m.getPrix());
		stmt.bindDouble(3, m.getQte());
		stmt.bindString(4, m.getDate());

		stmt.executeInsert();
		db.close();

	}

	/**
	 * Adds one menu composition row holding the menu id, an article matricule and a category id.
	 * getMenuCategories, getArticles and getCount read these rows back by idMenu and idCat.
	 */
	public void insertDetailMenu(DetailMenu d) {
		SQLiteDatabase db = this.getWritableDatabase();

		SQLiteStatement stmt = db
				.compileStatement("INSERT INTO MenuDetail VALUES(?,?,?)");
		stmt.clearBindings();
		stmt.bindString(1, d.getIdMenu());
		stmt.bindString(2, d.getMatricule());
		stmt.bindLong(3, d.getIdc());

		stmt.executeInsert();
		db.close();

	}

	public void InsertEspace(Espace e) {
		SQLiteDatabase db = this.getWritableDatabase();

		SQLiteStatement stmt = db
				.compileStatement("INSERT INTO Espace VALUES(?,?)");
		stmt.clearBindings();
		stmt.bindLong(1, e.getId());
		stmt.bindString(2, e.getLibele());

		stmt.executeInsert();
		db.close();

	}

	/**
	 * Makes cin the only CurrentUser row. The table is emptied first, so getUserCurrent sees the
	 * latest login and never an older one.
	 */
	public void InsertUser(String cin) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from CurrentUser where 1");
		SQLiteStatement stmt = db
				.compileStatement("INSERT INTO CurrentUser VALUES(?)");
		stmt.clearBindings();
		stmt.bindString(1, cin);
		stmt.executeInsert();
		Log.v("asgarida", "auth inserted user success");
		db.close();

	}

	/**
	 * ID_Table is not unique in tble. Inserting the same id twice leaves two rows, and updateEtat
	 * then changes both of them.
	 */
	public void InsertTable(Table t) {
		SQLiteDatabase db = this.getWritableDatabase();

		SQLiteStatement stmt = db
				.compileStatement("INSERT INTO tble VALUES(?,?,?,?)");
		stmt.clearBindings();
		stmt.bindLong(1, t.getIdTable());
		stmt.bindLong(2, t.getEtat());
		stmt.bindLong(3, t.getEspace());
		stmt.bindString(4, t.getLabelTable());

		stmt.executeInsert();
		db.close();

	}

	/**
	 * Sets the value in the single mode row seeded by onCreate; getMode reads it back.
	 */
	public void updateMode(int mode) {
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("Update mode set mode = " + mode);

	}

	/**
	 * Each argument is optional: a null ip, or -1 for a flag, leaves that column untouched. For
	 * example, updateSetting(null, 1, -1, -1) changes only perTable, to 1. No update has a where
	 * clause, so each one hits the single seeded row.
	 */
	public void updateSetting(String ip, int perTable, int perLogin,
			int perPayment) {
		SQLiteDatabase db = this.getReadableDatabase();

		if (ip != null) {
			db.execSQL("Update setting set ip = ?", new Object[] { ip });
		}

		if (perTable != -1) {
			db.execSQL("Update setting set perTable = " + perTable);
		}
		if (perLogin != -1) {
			db.execSQL("Update setting set perLogin = " + perLogin);
		}
		if (perPayment != -1) {
			db.execSQL("Update setting set perPayment = " + perPayment);
		}

		db.close();
	}

	/**
	 * Uses the same -1 convention as updateSetting, here for the nbrPersonnes column that
	 * getSetting4 reads.
	 */
	public void updateSettingNbr(int nbrPersonnes) {
		SQLiteDatabase db = this.getReadableDatabase();

		if (nbrPersonnes != -1) {
			db.execSQL("Update setting set nbrPersonnes = " + nbrPersonnes);
		}
		db.close();
	}

	/**
	 * Reads nbrPersonnes from the seeded setting row. The result of moveToNext is not checked, so
	 * this method needs that row to exist.
	 */
	public int getSetting4() {
		int setting;
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select nbrPersonnes  from setting where 1";
		Cursor cursor = db.rawQuery(sql, null);

		cursor.moveToNext();
		setting = cursor.getInt(0);

		cursor.close();
		db.close();
		return setting;

	}

	/**
	 * Replaces pass in the single para row; getpara reads it back.
	 */
	public void updatePara(int pass) {
		SQLiteDatabase db = this.getReadableDatabase();

		db.execSQL("Update para set pass =" + pass);

		db.close();
	}

	/**
	 * Changes the currency text stored next to pass in the para row. The value is bound as an
	 * argument.
	 */
	public void updateParaDevise(String devise) {
		SQLiteDatabase db = this.getReadableDatabase();

		db.execSQL("Update para set devise = ?", new Object[] { devise });

		db.close();
	}

	/**
	 * Sets etat on every tble row whose ID_Table equals id. When the id is unknown, nothing
	 * changes.
	 */
	public void updateEtat(int id, int etat) {
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("Update tble set etat = " + etat + " where ID_Table = " + id);
		db.close();

	}

	/**
	 * Deletes every memo row, so getMemo returns an empty list afterwards.
	 */
	public void ResetMemo() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from memo where 1");
		db.close();
	}

	/**
	 * Adds a kitchen message using the id the caller supplies; no id is generated here, and
	 * getLastIdmsg gives the current maximum. Returns the rowid that executeInsert reports for the
	 * new row.
	 */
	public long insertMsg(msg m) {
		SQLiteDatabase db = this.getWritableDatabase();

		SQLiteStatement stmt = db
				.compileStatement("INSERT INTO msgCuisin VALUES(?,?,?)");
		stmt.clearBindings();
		stmt.bindLong(1, m.getId());
		stmt.bindString(2, m.getMsg());
		stmt.bindLong(3, m.getEtat());

		long nbRow = stmt.executeInsert();

		db.close();
		return nbRow;
	}

	/**
	 * Column idChoix receives getIdMsg and column idCat receives getIdCat. getMsgDet later selects
	 * idChoix by idCat.
	 */
	public long insertMsgDet(msgDet d) {
		SQLiteDatabase db = this.getWritableDatabase();

		SQLiteStatement stmt = db
				.compileStatement("INSERT INTO detailMsgC VALUES(?,?,?)");
		stmt.clearBindings();
		stmt.bindLong(1, d.getId());
		stmt.bindLong(2, d.getIdMsg());
		stmt.bindLong(3, d.getIdCat());

		long nbRow = stmt.executeInsert();

		db.close();
		return nbRow;
	}

	/**
	 * Historique d'une vente
	 * 
	 * @param h
	 *            la vente a enregistrer
	 * @return identifiant de la ligne introduite dans la table historiqueVente,
	 *         -1 en cas d'erreur
	 */

	public long historiqueVente(HistoriqueVente h) {
		SQLiteDatabase db = this.getWritableDatabase();

		SQLiteStatement stmt = db
				.compileStatement("INSERT INTO historiqueVente VALUES(?,?,?,?,?,?,?,?,?,?)");
		stmt.clearBindings();
		// Binding NULL to the AUTOINCREMENT id lets SQLite assign it. executeInsert returns the
		// rowid, which for an INTEGER PRIMARY KEY is the id itself. For example, after sales 1 to
		// 7 the next call returns 8, even if sale 7 was deleted, because AUTOINCREMENT never
		// reuses an id.
		stmt.bindNull(1);
		stmt.bindString(2, h.getDate());
		stmt.bindDouble(3, h.getPrixTotale());
		// The payment type is bound as a double. The column has INTEGER affinity, so 2.0 is stored
		// as the integer 2, and the typePayment = 2 filters in the credit queries still match.
		stmt.bindDouble(4, h.getTypePayment());
		stmt.bindDouble(5, h.getRestPayer());
		stmt.bindString(6, h.getUser());
		stmt.bindString(7, h.getClientCin());
		// etat starts at 0. For typePayment 2, this makes the sale an open credit in
		// getCreditHisorique until payerUnCredit sets etat to 1.
		stmt.bindLong(8, 0);
		// An explicit NULL overrides the PaidAt default, so PaidAt stays empty until payerUnCredit
		// fills it in for getCreditpayed.
		stmt.bindNull(9);
		stmt.bindLong(10, h.getIdTable());

		long nbRow = stmt.executeInsert();

		db.close();
		return nbRow;
	}

	public void Updatecount(String matric, double qte, int id) {
		SQLiteDatabase db = this.getReadableDatabase();

		db.execSQL("Update invpdetail set count = " + qte
				+ " where matric = ? and id = " + id, new Object[] { matric });

		db.close();
	}

	public void transmisInv(int id) {
		SQLiteDatabase db = this.getReadableDatabase();

		db.execSQL("Update invp set transmi = 1 where idInventaire = " + id);

		db.close();
	}

	/**
	 * SQLite matches table names case-insensitively, so Permission refers to the seeded permission
	 * table; payment is set on its single row.
	 */
	public void UpdatePermission(int payment) {
		SQLiteDatabase db = this.getReadableDatabase();

		db.execSQL("Update Permission set payment = " + payment);

		db.close();
	}

	/**
	 * Also returns true when no rows exist for the id, since the loop then never finds a -1 count.
	 */
	public boolean invOk(int idInvetaire) {

		SQLiteDatabase db = this.getReadableDatabase();

		String sql = "select count  from invpdetail where id = " + idInvetaire;


		Cursor cursor = db.rawQuery(sql, null);

		// un comptage a -1 signifie une ligne pas encore comptee
		while (cursor.moveToNext()) {
			if (cursor.getDouble(0) == -1) {
				cursor.close();
				db.close();
				return false;
			}
		}
		cursor.close();
		db.close();
		return true;
	}

	/**
	 * Historique d'une vente detaille
	 * 
	 * @param d
	 *            la ligne de detail a enregistrer
	 * @return identifiant de la ligne introduite dans la table
	 *         historiqueVenteDetail, -1 en cas d'erreur
	 */
	public long historiqueDetailVente(historiqueDetailVente d) {
		SQLiteDatabase db = this.getWritableDatabase();

		SQLiteStatement stmt = db
				.compileStatement("INSERT INTO historiqueVenteDetail VALUES(?,?,?,?,?)");
		stmt.clearBindings();
		// id repeats across all the lines of one sale. gethDetailvente selects lines by this
		// value, so it has to be the sale id returned by historiqueVente for the lines to be
		// found.
		stmt.bindLong(1, d.getId());
		stmt.bindString(2, d.getMatricule());
		stmt.bindDouble(3, d.getPrixVente());
		stmt.bindDouble(4, d.getQuantite());
		stmt.bindString(5, d.getIdChoix());

		long nbRow = stmt.executeInsert();
		stmt.close();
		db.close();
		return nbRow;

	}

	/**
	 * Insertion de type de payment
	 * 
	 * @param t
	 *            le type de payment a enregistrer
	 * @return identifiant de la ligne introduite dans la table typePayment, -1
	 *         en cas d'erreur
	 */
	public long typePayment(paymentType t) {
		SQLiteDatabase db = this.getWritableDatabase();
		// A row with the same id is deleted first, so a new sync replaces it and the other types stay.
		db.execSQL("delete from " + "typePayment" + " where id = ?;", new Object[] { t.getId() });
		SQLiteStatement stmt = db
				.compileStatement("INSERT INTO typePayment VALUES(?,?)");
		stmt.clearBindings();
		stmt.bindLong(1, t.getId());
		stmt.bindString(2, t.getName());

		long nbRow = stmt.executeInsert();

		db.close();
		return nbRow;
	}

	/**
	 * Insertion de Prix
	 * 
	 * @param p
	 *            le prix a enregistrer
	 * @return identifiant de la ligne introduite dans la table prix, -1 en cas
	 *         d'erreur
	 */
	public long InsertPrix(Prix p) {
		SQLiteDatabase db = this.getWritableDatabase();
		SQLiteStatement stmt = db
				.compileStatement("INSERT INTO prix VALUES(?,?,?)");
		stmt.clearBindings();
		stmt.bindString(1, p.getMatricule());
		stmt.bindDouble(2, p.getPrix());
		stmt.bindDouble(3, p.getTva());
		long nbRow = stmt.executeInsert();
		stmt.close();
		db.close();
		return nbRow;
	}

	/**
	 * Column 4 (image) is bound last, as a BLOB or as NULL when the article has no image; binding
	 * order does not matter to SQLiteStatement. pos, in column 8, drives the "order by pos" in
	 * getArticle.
	 */
	public long insertArticle(Article b) {
		SQLiteDatabase db = this.getWritableDatabase();

		SQLiteStatement stmt = db
				.compileStatement("INSERT INTO " + Article_table
						+ " VALUES(?,?,?,?,?,?,?,?)");
		stmt.clearBindings();
		stmt.bindString(1, b.getMatricule());
		stmt.bindString(2, b.getNom());
		stmt.bindDouble(3, b.getPrixVente());
		stmt.bindLong(5, b.getIdCategorie());
		stmt.bindLong(6, b.getMenu());
		stmt.bindString(7, b.getTva());
		stmt.bindLong(8, b.getPos());

		if (b.getImage() == null) {
			stmt.bindNull(4);
		} else {
			stmt.bindBlob(4, b.getImage());
		}
		long nbRow = stmt.executeInsert();
		stmt.close();
		db.close();
		return nbRow;
	}

	/**
	 * Deletes every row of the named table. The name is concatenated into the SQL, so it must be
	 * an existing table name such as memo or Client.
	 */
	public void Reset(String table) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from " + table + ";");
		db.close();
	}

	/**
	 * Removes only the sale header. historiqueVenteDetail lines with that id stay, and
	 * gethDetailvente still returns them.
	 */
	public void deleteCol(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from " + "historiqueVente" + " where id = " + id);
		db.close();
	}

	/**
	 * Insertion des données de la table Categorie
	 * 
	 * @param c
	 *            la categorie a enregistrer
	 * @return identifiant de la ligne introduite dans la table Categorie, -1
	 *         en cas d'erreur
	 */
	public long insertCategorie(Categorie c) {
		SQLiteDatabase db = this.getWritableDatabase();

		SQLiteStatement stmt = db
				.compileStatement("INSERT INTO Categorie VALUES(?,?,?,?,?,?)");
		stmt.clearBindings();
		stmt.bindLong(1, c.getId());
		stmt.bindString(2, c.getDesignation());

		// A null image is stored as NULL, and the category getters then pass null from getBlob.
		if (c.getImage() == null) {
			stmt.bindNull(3);
		} else {
			stmt.bindBlob(3, c.getImage());
		}
		stmt.bindLong(4, c.getIsNotDisplayedOnCaisse());
		// A parent of 0 marks a top-level category. getTopCategories selects those.
		stmt.bindLong(5, c.getCategorie_parent());
		stmt.bindLong(6, c.getPos());
		long nbRow = stmt.executeInsert();
		stmt.close();
		db.close();
		return nbRow;
	}

	/**
	 * Every text field goes through bindString, which throws IllegalArgumentException for null, so
	 * all of these fields must be set. etat is stored here, but getClient rebuilds clients with
	 * etat 0.
	 */
	public long insertClient(Client c) {
		SQLiteDatabase db = this.getWritableDatabase();

		SQLiteStatement stmt = db
				.compileStatement("INSERT INTO Client VALUES(?,?,?,?,?,?,?,?)");
		stmt.clearBindings();
		stmt.bindString(1, c.getCIN());
		stmt.bindString(2, c.getNom());
		stmt.bindString(3, c.getVille());
		stmt.bindString(4, c.getAdresse());
		stmt.bindString(5, c.getTel2());
		stmt.bindString(6, c.getPays());
		stmt.bindString(7, c.getTel());
		stmt.bindLong(8, c.getEtat());
		long nbRow = stmt.executeInsert();
		stmt.close();
		db.close();
		return nbRow;
	}

	/**
	 * Passwords act as the user key. If any user already has this password, the method returns 0
	 * without inserting; otherwise it inserts and returns 1. For example, with a user on 4321, a
	 * call for another CIN using 4321 returns 0.
	 */
	public long insertUser(Utilisateur ut) {
		SQLiteDatabase db = this.getWritableDatabase();


		String sql = "select password from user where password =  "
				+ ut.getPassword();

		Cursor cursor = db.rawQuery(sql, null);
		Log.v("asgarida", "nadir starting");
		// un mot de passe deja utilise n'est pas ajoute une seconde fois
		while (cursor.moveToNext()) {
			Log.v("asgarida", "nadir 0");
			cursor.close();
			db.close();
			return 0;
		}
		SQLiteStatement stmt = db
				.compileStatement("INSERT INTO user VALUES(?,?,?)");
		stmt.clearBindings();
		stmt.bindString(1, ut.getCIN());
		stmt.bindString(2, ut.getNom());
		stmt.bindLong(3, ut.getPassword());

		stmt.executeInsert();
		Log.v("asgarida", "nadir 1");
		cursor.close();
		db.close();
		return 1;
	}

	// ----------------------- GET DATA FROM TABLES------------------- //

	public int getMode() {
		// Reads the seeded mode row, which holds 1 after onCreate. moveToNext is unchecked, so
		// this method needs that row to be present.
		int m;
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select mode  from mode where 1";
		Cursor cursor = db.rawQuery(sql, null);

		cursor.moveToNext();
		m = cursor.getInt(0);

		cursor.close();
		db.close();
		return m;
	}

	public int getpara() {
		// 1234 is the fallback when para has no row; it is the same value onCreate seeds.
		int m = 1234;
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select pass  from para where 1";
		Cursor cursor = db.rawQuery(sql, null);

		if (cursor.moveToNext()) {

			m = cursor.getInt(0);

		}
		cursor.close();
		db.close();
		return m;
	}

	/**
	 * Returns the ip text of the single setting row, as last written by updateSetting.
	 */
	public String getSetting() {
		String setting;
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select ip  from setting where 1";
		Cursor cursor = db.rawQuery(sql, null);

		cursor.moveToNext();
		setting = cursor.getString(0);

		cursor.close();
		db.close();
		return setting;
	}

	/**
	 * Reads perTable from the setting row. getSetting2 and getSetting3 read perLogin and
	 * perPayment the same way, and each of them needs the seeded row.
	 */
	public int getSetting1() {
		int setting;
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select perTable  from setting where 1";
		Cursor cursor = db.rawQuery(sql, null);

		cursor.moveToNext();
		setting = cursor.getInt(0);

		cursor.close();
		db.close();
		return setting;

	}

	public int getSetting2() {
		int setting;
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select perLogin  from setting where 1";
		Cursor cursor = db.rawQuery(sql, null);

		cursor.moveToNext();
		setting = cursor.getInt(0);

		cursor.close();
		db.close();
		return setting;

	}

	public int getSetting3() {
		int setting;
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select perPayment  from setting where 1";
		Cursor cursor = db.rawQuery(sql, null);

		cursor.moveToNext();
		setting = cursor.getInt(0);

		cursor.close();
		db.close();
		return setting;

	}

	/**
	 * Recuperer la liste de categories dans la table categorie
	 * 
	 * @return ArrayList<Categorie>
	 */
	public ArrayList<Categorie> getCategorie() {

		// Returns only categories shown on the till (isNotDisplayedOnCaisse = 0), in pos order;
		// "and 1" adds no condition. Parent and pos are not passed to the four-argument Categorie
		// constructor.
		ArrayList<Categorie> tlist = new ArrayList<Categorie>();

		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select *  from Categorie where isNotDisplayedOnCaisse=0 and 1 order by pos";

		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			tlist.add(new Categorie(cursor.getInt(0), cursor.getString(1),
					cursor.getBlob(2), cursor.getInt(3)));
		}
		cursor.close();
		db.close();
		return tlist;
	}

	/**
	 * Applies the same filter as getCategorie, narrowed to categorie_parent = 0, which is the top
	 * level.
	 */
	public ArrayList<Categorie> getTopCategories() {

		ArrayList<Categorie> tlist = new ArrayList<Categorie>();

		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select *  from Categorie where isNotDisplayedOnCaisse=0 and categorie_parent=0 order by pos";

		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			tlist.add(new Categorie(cursor.getInt(0), cursor.getString(1),
					cursor.getBlob(2), cursor.getInt(3)));
		}
		cursor.close();
		db.close();
		return tlist;
	}

	/**
	 * Returns null when no article has this matricule, whereas getArticleByMatricule returns an
	 * empty Article. menu is passed as 0 here instead of being read from column 5.
	 */
	public Article getArtMenu(String matricule) {

		Article art = null;

		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select *  from Article where matricule = ?";

		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(matricule) });
		if (cursor.moveToNext()) {
			art = new Article(cursor.getString(0), cursor.getString(1), cursor
					.getDouble(2), cursor.getBlob(3), cursor.getInt(4), 0, null,
					null, 0,null ,cursor.getString(6));
		}
		cursor.close();
		db.close();
		return art;
	}

	/**
	 * REnvoie une liste de Article avec l'idCategorie <code>idCat</code>
	 * (tous les articles si <code>idCat</code> vaut -1)
	 * 
	 * @param idCat
	 * @return ArrayList<Article>
	 */
	public ArrayList<Article> getArticle(int idCat) {

		// idCat -1 means every article. Otherwise the id is compared with id_cat as a quoted
		// string, which SQLite converts back to a number through the column's INTEGER affinity, so
		// '3' matches id_cat 3.
		ArrayList<Article> tlist = new ArrayList<Article>();

		SQLiteDatabase db = this.getReadableDatabase();
		String sql;
		if (idCat == -1) {
			sql = "select *  from Article order by pos";

			Cursor cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				tlist.add(new Article(cursor.getString(0), cursor.getString(1),
						cursor.getDouble(2), cursor.getBlob(3), cursor.getInt(4), 0,
						null, null, cursor.getInt(5),null ,cursor.getString(6)));
			}

			cursor.close();
		} else {
			sql = "select *  from Article where id_cat='" + idCat
					+ "' order by pos";

			Cursor cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				tlist.add(new Article(cursor.getString(0), cursor.getString(1),
						cursor.getDouble(2), cursor.getBlob(3), cursor.getInt(4), 0,
						null, null, cursor.getInt(5),null ,cursor.getString(6)));
			}

			cursor.close();
		}

		db.close();
		return tlist;
	}

	/**
	 * Lists the direct children of a category in pos order, including hidden ones. It uses the
	 * six-argument Categorie constructor, which also carries parent and pos.
	 */
	public ArrayList<Categorie> getCategoriesChildren(int idcatgoriees) {

		ArrayList<Categorie> tlist = new ArrayList<Categorie>();

		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select *  from Categorie where categorie_parent="
				+ idcatgoriees + " order by pos";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			Log.v("rakuten", "TEST REAK");
			Log.v("rakuten", "getting data " + cursor.getString(1)
					+ " PARENT " + cursor.getInt(4));
			tlist.add(new Categorie(cursor.getInt(0), cursor.getString(1),
					cursor.getBlob(2), cursor.getInt(3), cursor.getInt(4),
					cursor.getInt(5)));
		}
		cursor.close();
		db.close();
		return tlist;
	}

	/**
	 * The string "-1" returns every client. Any other value must equal CIN exactly, which gives an
	 * empty list or, if CINs repeat, several clients.
	 */
	public ArrayList<Client> getClient(String numcl) {

		ArrayList<Client> tlist = new ArrayList<Client>();

		SQLiteDatabase db = this.getReadableDatabase();
		String sql;
		if ("-1".equals(numcl)) {
			sql = "select *  from Client where 1";
			Cursor cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				tlist.add(new Client(cursor.getString(0), cursor.getString(1),
						cursor.getString(2), cursor.getString(3), cursor
						.getString(4), cursor.getString(5), cursor
						.getString(6), 0));
			}

			cursor.close();
		} else {
			sql = "select *  from Client where CIN = ?";

			Cursor cursor = db.rawQuery(sql, new String[] { numcl });

			while (cursor.moveToNext()) {
				tlist.add(new Client(cursor.getString(0), cursor.getString(1),
						cursor.getString(2), cursor.getString(3), cursor
						.getString(4), cursor.getString(5), cursor
						.getString(6), 0));
			}

			cursor.close();
		}

		db.close();
		return tlist;
	}

	/**
	 * espace -1 returns every table; any other value keeps only the tables whose espace column
	 * equals it.
	 */
	public ArrayList<Table> getTable(int espace) {

		ArrayList<Table> tlist = new ArrayList<Table>();

		SQLiteDatabase db = this.getReadableDatabase();
		String sql;
		Cursor cursor;
		if (espace == -1) {
			sql = "select * from tble where 1";
			cursor = db.rawQuery(sql, null);

		} else {
			sql = "select * from tble where espace = " + espace;
			cursor = db.rawQuery(sql, null);

		}

		while (cursor.moveToNext()) {
			tlist.add(new Table(cursor.getInt(0), cursor.getInt(1), cursor
					.getInt(2), cursor.getString(3)));

		}

		cursor.close();

		db.close();

		return tlist;
	}

	/**
	 * Returns the same rows as getTable(-1).
	 */
	public ArrayList<Table> getTables() {

		ArrayList<Table> tlist = new ArrayList<Table>();

		SQLiteDatabase db = this.getReadableDatabase();
		String sql;
		Cursor cursor;

		sql = "select * from tble";
		cursor = db.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			tlist.add(new Table(cursor.getInt(0), cursor.getInt(1), cursor
					.getInt(2), cursor.getString(3)));

		}

		cursor.close();

		db.close();

		return tlist;
	}

	/**
	 * Returns null when no row has this ID_Table. If several rows share it, the loop keeps the
	 * last one read.
	 */
	public Table getTableObject(int id) {

		ArrayList<Table> tlist = new ArrayList<Table>();

		SQLiteDatabase db = this.getReadableDatabase();
		String sql;
		Table t = null;
		Cursor cursor;

		sql = "select * from tble where ID_Table=" + id;
		cursor = db.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			t = new Table(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2),
					cursor.getString(3));

		}

		cursor.close();

		db.close();

		return t;
	}

	/**
	 * Looks a table up by its label. The int is compared with the text column lblTable, whose TEXT
	 * affinity turns 12 into '12', so only a label written exactly as that number matches. Returns
	 * null when nothing matches, and the last match when several do.
	 */
	public Table getTableID(int id) {

		ArrayList<Table> tlist = new ArrayList<Table>();

		SQLiteDatabase db = this.getReadableDatabase();
		String sql;
		Table t = null;
		Cursor cursor;

		sql = "select * from tble where lblTable=" + id;
		cursor = db.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			t = new Table(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2),
					cursor.getString(3));

		}

		cursor.close();

		db.close();

		return t;
	}

	public ArrayList<Espace> getEspace() {

		ArrayList<Espace> tlist = new ArrayList<Espace>();

		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from Espace where 1";

		Cursor cursor = db.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			tlist.add(new Espace(cursor.getInt(0), cursor.getString(1)));

		}

		cursor.close();

		db.close();

		return tlist;
	}

	/**
	 * Returns the distinct category ids used in one menu's MenuDetail rows. With no ORDER BY,
	 * their order is not defined.
	 */
	public ArrayList<Integer> getMenuCategories(String menuid) {

		ArrayList<Integer> cat = new ArrayList<Integer>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select DISTINCT idCat from MenuDetail where idMenu = ?",
						new String[] { String.valueOf(menuid) });
		while (cursor.moveToNext()) {
			cat.add(cursor.getInt(0));
		}
		cursor.close();
		db.close();
		return cat;
	}

	/**
	 * Returns the matricules of the articles a menu offers in category idcat; idMenu is bound and
	 * idcat is concatenated.
	 */
	public ArrayList<String> getArticles(String idMenu, int idcat) {

		ArrayList<String> articles = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("select matricul from MenuDetail where idMenu = ? and idCat = "
				+ idcat, new String[] { String.valueOf(idMenu) });
		while (cursor.moveToNext()) {

			articles.add(new String(cursor.getString(0)));

		}
		cursor.close();

		db.close();

		return articles;

	}

	/**
	 * count(*) always yields exactly one row, so the -1 start value is always replaced, and an
	 * unknown menu gives 0.
	 */
	public int getCount(String idMenu, int idcat) {

		int count = -1;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from MenuDetail where idMenu = ? and idCat = "
				+ idcat, new String[] { String.valueOf(idMenu) });
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);

		}
		cursor.close();

		db.close();

		return count;

	}

	/**
	 * REnvoie le nom d'une categorie grace a son id
	 * 
	 * @param id
	 * @return String
	 */
	public String getCategorieName(int id) {
		// Returns an empty string when no category has this id.
		String st = new String();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select  Designation from Categorie where id = " + id, null);
		if (cursor.moveToNext()) {
			st = cursor.getString(0);
		}
		cursor.close();
		db.close();
		return st;
	}

	public ArrayList<Utilisateur> getUsers() {

		ArrayList<Utilisateur> ut = new ArrayList<Utilisateur>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from user where 1", null);
		while (cursor.moveToNext()) {
			ut.add(new Utilisateur(cursor.getString(0), cursor.getString(1),
					cursor.getInt(2)));
		}
		cursor.close();
		db.close();
		return ut;
	}

	/**
	 * Returns the message text (column 1) for this id, or an empty string when there is none.
	 */
	public String getMsgById(String id) {
		String st = "";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from msgCuisin where id = ?",
				new String[] { String.valueOf(id) });
		if (cursor.moveToNext()) {
			st = cursor.getString(1);
			Log.v("ZAKA", "SQLITE ID -->"+cursor.getInt(0));
			Log.v("ZAKA", "SQLITE MSG-->"+st);
		}
		cursor.close();
		db.close();
		return st;
	}
	
	/**
	 * Returns 5 when no message has this id. Otherwise etat is read as text and parsed to an int.
	 */
	public int getMsg(String idmsg) {
		int i = 5;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("select etat from msgCuisin where id = ?",
				new String[] { String.valueOf(idmsg) });
		if (cursor.moveToNext()) {
			i = Integer.parseInt(cursor.getString(0));
			
		}
		cursor.close();
		db.close();
		return i;
	}
	
	/**
	 * Returns the article's category id, or -1 when the matricule is unknown.
	 */
	public int getArticleMenu(String mt) {
		int cat = -1;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select id_cat from Article where matricule  = ?",
				new String[] { String.valueOf(mt) });
		if (cursor.moveToNext()) {
			cat = cursor.getInt(0);

		}
		cursor.close();
		db.close();
		return cat;
	}

	/**
	 * Returns idChoix from every detailMsgC row whose idCat equals the argument. insertMsgDet
	 * stores the message id in idChoix.
	 */
	public ArrayList<Integer> getMsgDet(int idmsg) {

		ArrayList<Integer> i = new ArrayList<Integer>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select idChoix from detailMsgC where idCat = " + idmsg, null);
		while (cursor.moveToNext()) {
			i.add(cursor.getInt(0));
		}
		cursor.close();
		db.close();
		return i;
	}

	/**
	 * Returns null when no user has this CIN. If several do, only the first row read is used.
	 */
	public Utilisateur getUsersByCIN(String CIN) {

		Utilisateur ut = null;
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from user where CIN = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(CIN) });
		Log.v("asgarida", "is there records !");
		if (cursor.moveToNext()) {
			ut = new Utilisateur(cursor.getString(0), cursor.getString(1),
					cursor.getInt(2));
			Log.v("asgarida", "there a records");
		}
		cursor.close();
		db.close();
		return ut;
	}

	/**
	 * Falls back to "nom inconnue" when no row matches the id.
	 */
	public String getDepotById(int ID) {
		String st;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("select nom from Depot where id = " + ID,
				null);
		if (cursor.moveToNext()) {
			st = cursor.getString(0);
		} else {
			st = "nom inconnue";
		}
		cursor.close();
		db.close();
		return st;
	}

	/**
	 * Returns an empty string when nobody is recorded. InsertUser keeps at most one row here.
	 */
	public String getUserCurrent() {
		String st = new String();
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from CurrentUser where 1";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			st = cursor.getString(0);
			Log.v("asgarida", "user assigend currentUser");

		}
		cursor.close();
		db.close();
		return st;
	}

	/**
	 * Falls back to "inconnue" when no row matches the id.
	 */
	public String getadrDepotById(int ID) {
		String st;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("select adresse from Depot where id = "
				+ ID, null);
		if (cursor.moveToNext()) {
			st = cursor.getString(0);
		} else {
			st = "inconnue";
		}
		cursor.close();
		db.close();
		return st;
	}

	/**
	 * @param where
	 *            clause SQL brute ajoutee apres <code>where</code>
	 */
	public ArrayList<HistoriqueVente> gethvente(String where) {
		ArrayList<HistoriqueVente> tlist = new ArrayList<HistoriqueVente>();
		SQLiteDatabase db = this.getReadableDatabase();
		
		// The id list is rebuilt on every call, so getIdOfHistoriqueVente reflects only this
		// query.
		idOfHistoriqueVente = new ArrayList<Integer>();
		// where is appended as raw SQL and must be a complete condition, for example "1" for every
		// sale or "etat = 0". datee is renamed myDate, but it is still read by position.
		Cursor cursor = db
				.rawQuery(
						"select id,datee as myDate,prixTotale,typePayment,restPayer,User,clientCin,idTable from historiqueVente where "
								+ where, null);

		while (cursor.moveToNext()) {

			tlist.add(new HistoriqueVente(cursor.getInt(0),
					cursor.getString(1), cursor.getDouble(2),
					cursor.getInt(3), cursor.getDouble(4),
					cursor.getString(5), cursor.getString(6), cursor.getInt(7)));
			idOfHistoriqueVente.add(cursor.getInt(0));

		}
		cursor.close();
		db.close();
		return tlist;
	}

	public ArrayList<HistoriqueVente> gethventeByClient(String clientCin,
			String where) {
		ArrayList<HistoriqueVente> tlist = new ArrayList<HistoriqueVente>();
		SQLiteDatabase db = this.getReadableDatabase();
		
		// clientCin is bound as an argument, while where is appended after "and", so passing "1"
		// keeps only the client filter. The shared id list is rebuilt here as well.
		idOfHistoriqueVente = new ArrayList<Integer>();
		Cursor cursor = db
				.rawQuery(
						"select id,datee as myDate,prixTotale,typePayment,restPayer,User,clientCin,idTable from historiqueVente where clientCin = ? and  "
								+ where, new String[] { String.valueOf(clientCin) });
		while (cursor.moveToNext()) {
			tlist.add(new HistoriqueVente(cursor.getInt(0),
					cursor.getString(1), cursor.getDouble(2),
					cursor.getInt(3), cursor.getDouble(4),
					cursor.getString(5), cursor.getString(6), cursor.getInt(7)));
			idOfHistoriqueVente.add(cursor.getInt(0));
		}
		cursor.close();
		db.close();
		return tlist;
	}

	/**
	 * Returns true as soon as one row with this transmi value and idInventaire exists.
	 */
	public boolean transmisOrNo(int transmi, int id) {

		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select transmi from invp where transmi = " + transmi
				+ " and idInventaire = " + id;
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			cursor.close();
			db.close();
			return true;
		}
		cursor.close();
		db.close();

		return false;
	}

	/**
	 * Récupérer les lignes de detail de la vente <code>id</code> dans la
	 * table historiqueVenteDetail;
	 * 
	 * @param id
	 * @return ArrayList<historiqueDetailVente>
	 */
	public ArrayList<historiqueDetailVente> gethDetailvente(int id) {
		// Returns the detail lines of sale id; the constructor's last argument is passed as null.
		ArrayList<historiqueDetailVente> dvlist = new ArrayList<historiqueDetailVente>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select id,matricule,prixVente,quantite,idChoix from historiqueVenteDetail where id = "
						+ id, null);
		while (cursor.moveToNext()) {
			dvlist.add(new historiqueDetailVente(cursor.getInt(0), cursor
					.getString(1), cursor.getDouble(2), cursor.getDouble(3),
					cursor.getString(4), null));
		}
		cursor.close();
		db.close();
		return dvlist;
	}

	/**
	 * Open credits are sales with payment type 2 whose etat is still 0. The subquery fetches the
	 * client's name and gives NULL for a clientCin with no Client row. datee fills the date field.
	 */
	public ArrayList<CreditHistorique> getCreditHisorique() {
		ArrayList<CreditHistorique> clist = new ArrayList<CreditHistorique>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select clientCin,(select Nom from Client where CIN = historiqueVente.clientCin),restPayer,id,datee from historiqueVente where typePayment = 2 and etat = 0",
						null);
		while (cursor.moveToNext()) {
			clist.add(new CreditHistorique(cursor.getString(0), cursor
					.getString(1), cursor.getDouble(2), cursor.getInt(3),
					cursor.getString(4)));
		}
		cursor.close();
		db.close();
		return clist;
	}

	/**
	 * Runs the same open-credit query as getCreditHisorique, restricted to one client through a
	 * bound CIN.
	 */
	public ArrayList<CreditHistorique> getCreditHisoriqueByClient(
			String clientCin) {
		ArrayList<CreditHistorique> clist = new ArrayList<CreditHistorique>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select clientCin,(select Nom from Client where CIN = historiqueVente.clientCin),restPayer,id,datee from historiqueVente where typePayment = 2 and etat = 0 and clientCin = ?",
						new String[] { clientCin });
		while (cursor.moveToNext()) {
			clist.add(new CreditHistorique(cursor.getString(0), cursor
					.getString(1), cursor.getDouble(2), cursor.getInt(3),
					cursor.getString(4)));
		}
		cursor.close();
		db.close();
		return clist;
	}

	/**
	 * Settled credits are those with etat 1, which payerUnCredit sets. PaidAt takes the place of
	 * datee in the date field.
	 */
	public ArrayList<CreditHistorique> getCreditpayed() {
		ArrayList<CreditHistorique> clist = new ArrayList<CreditHistorique>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select clientCin,(select Nom from Client where CIN = historiqueVente.clientCin),restPayer,id,PaidAt from historiqueVente where typePayment = 2 and etat = 1",
						null);
		while (cursor.moveToNext()) {
			clist.add(new CreditHistorique(cursor.getString(0), cursor
					.getString(1), cursor.getDouble(2), cursor.getInt(3),
					cursor.getString(4)));
		}
		cursor.close();
		db.close();
		return clist;
	}

	/**
	 * Sets qte on every row of the matricule to the sum of those rows minus qte. For example, two
	 * rows holding 3 and 4, with qte 2, both become 5.
	 */
	public void UpdateStock(String matric, double qte) {
		SQLiteDatabase db = this.getReadableDatabase();

		db.execSQL("Update Stock set qte = (select SUM(qte) from Stock where matricule = ?) - "
				+ qte + " where matricule = ?", new Object[] { matric, matric });
	}

	/**
	 * Supprime l'article <code>number</code> de la table <code>Stock</code>,
	 * ou tout son contenu si <code>number</code> est null
	 * 
	 * @param number
	 */
	public void AllowStock(String number) {
		SQLiteDatabase db = this.getReadableDatabase();
		if (number == null) {
			db.execSQL("delete from Stock where 1");
		} else {
			db.execSQL("delete from Stock where matricule = ?", new Object[] { number });
		}
		db.close();
	}

	public void allowSign() {
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("delete from sign where 1");
		db.close();
	}

	/**
	 * Closes an open credit. etat 1 moves the sale from getCreditHisorique to getCreditpayed, and
	 * datetime is stored as PaidAt for that list.
	 */
	public void payerUnCredit(int id, String datetime) {
		SQLiteDatabase db = this.getReadableDatabase();

		db.execSQL("Update historiqueVente set etat = 1 where id =" + id);
		db.execSQL("Update historiqueVente set PaidAt = ? where id =" + id,
				new Object[] { datetime });
		db.close();
	}

	/**
	 * REnvoie le nom et le prix de l'article relatif au matricule
	 * <code>number</code>
	 * 
	 * @param number
	 * @return String[]
	 */
	public String[] getinfoBymatricule(String number) {
		// Both slots stay null when the matricule is unknown. prix comes back as text, so 12.5
		// becomes "12.5".
		String[] s = new String[2];
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select nom,prix from Article where matricule = ?",
				new String[] { String.valueOf(number) });
		if (cursor.moveToNext()) {
			s[0] = cursor.getString(0);
			s[1] = cursor.getString(1);
		}
		cursor.close();
		db.close();
		return s;
	}

	/**
	 * SQLite column names are case-insensitive, so Image reads the image column. Returns null when
	 * the article is unknown or has no image.
	 */
	public byte[] getImageArticl(String number) {
		byte[] b = null;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select Image from Article where matricule = ?",
				new String[] { String.valueOf(number) });
		if (cursor.moveToNext()) {
			b = cursor.getBlob(0);
		}
		cursor.close();
		db.close();
		return b;

	}

	/**
	 * Returns a single space when no client has this CIN.
	 */
	public String getAdresseClByBNum(String number) {
		String st = " ";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select Adresse from Client where CIN = ?",
				new String[] { String.valueOf(number) });
		if (cursor.moveToNext()) {
			st = cursor.getString(0);
		}
		cursor.close();
		db.close();
		return st;
	}

	/**
	 * MAX over an empty table yields one NULL row, which getInt turns into 0, so the result is 0
	 * before the first sale. HistoriqueVente matches historiqueVente because table names are
	 * case-insensitive.
	 */
	public int getIdLastVente() {
		int id = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select MAX(id)  from HistoriqueVente where 1", null);
		if (cursor.moveToNext()) {
			id = cursor.getInt(0);

		}
		cursor.close();
		db.close();
		return id;
	}

	public int getLastIdInventaire() {
		int id = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select MAX(id)  from Inventaire where 1", null);
		if (cursor.moveToNext()) {
			id = cursor.getInt(0);

		}
		cursor.close();
		db.close();
		return id;
	}
	
	/**
	 * Follows the same MAX pattern over msgCuisin and gives 0 when there are no messages.
	 */
	public int getLastIdmsg() {
		int id = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select MAX(id)  from msgCuisin where 1", null);
		if (cursor.moveToNext()) {
			id = cursor.getInt(0);

		}
		cursor.close();
		db.close();
		return id;
	}

	/**
	 * Returns the field itself, as built by the last gethvente or gethventeByClient call; it is
	 * null before either has run.
	 */
	public ArrayList<Integer> getIdOfHistoriqueVente() {
		return idOfHistoriqueVente;
	}

	/**
	 * Returns true when any user has this password, in line with insertUser treating passwords as
	 * unique.
	 */
	public boolean test(int password) {
		SQLiteDatabase db = this.getReadableDatabase();

		String sql = "select password from user where password =  " + password;

		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			cursor.close();
			db.close();
			return true;
		}
		cursor.close();
		db.close();
		return false;
	}

	/**
	 * Empties user; the CurrentUser row is left as it is.
	 */
	public void ResetUser() {
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("delete from user;");
		db.close();
	}

	public ArrayList<memo> getMemo() {

		ArrayList<memo> tlist = new ArrayList<memo>();

		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from memo where 1";

		Cursor cursor = db.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			tlist.add(new memo(cursor.getString(0), cursor.getDouble(1),
					cursor.getDouble(2), cursor.getString(3)));
		}

		cursor.close();
		db.close();

		return tlist;
	}

	/**
	 * Flags an article as a composed menu by setting menu to 1.
	 */
	public void updateArticleCompose(String id) {
		SQLiteDatabase db = this.getReadableDatabase();

		db.execSQL("Update Article set menu = 1 where matricule = ?", new Object[] { id });
		db.close();

	}
	
	/**
	 * Never returns null: an unknown matricule gives a default Article. Otherwise the row is
	 * mapped as in getArtMenu.
	 */
	public Article getArticleByMatricule(String id) {
		Article art =new Article();
		SQLiteDatabase db = this.getReadableDatabase();

	
		Cursor cursor = db
				.rawQuery("select *  from Article where matricule = ?", new String[] { id });

		if (cursor.moveToNext()) {
			art = new Article(cursor.getString(0),

			cursor.getString(1), cursor.getDouble(2), cursor.getBlob(3),
					cursor.getInt(4), 0, null, null, 0,null ,cursor.getString(6));
		}

		cursor.close();
		db.close();

		return art;
	}
}
