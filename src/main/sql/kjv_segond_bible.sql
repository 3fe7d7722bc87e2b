-- kjv_segond_bible.sql: schema and a small sample of the bundled database kjv_segond_bible.db.
-- The build turns this file into src/main/assets/kjv_segond_bible.db (sqlite3 db < this file).
--
-- Sample texts: a few chapters of two public-domain Bible texts, side by side in each vpl row:
--   verseText    = King James Version (1611, 1769 spelling), English;
--   verseText_fr = Louis Segond (1910), French.
-- Chapters given in part hold their first verses only; both texts always have the same verse
-- count. A pilcrow (¶) opens some paragraphs of the English text, as in printed editions;
-- the app strips it when it shows a verse.
--
-- Numbering: books.id = book_id (1-based, consecutive: the book spinner position is book_id - 1);
-- chapters.id is 1-based in reading order and chapters.id - 1 is the reader's page index;
-- vpl.id runs in reading order; vpl.chapter and vpl.startVerse are 1-based.
-- User tables (bookmarks, favorites, history, notes) ship empty: chapter is the page index,
-- startVerse/endVerse are 0-based, timestamp is epoch milliseconds as text and mode is the
-- language of the entry (0 French, 1 English, 2 both). Column order matters: the app reads
-- these rows by position.
-- The full-text table versesfts is not created here: the app rebuilds it from vpl and books at
-- every start. PRAGMA user_version is left at 0.

BEGIN TRANSACTION;

CREATE TABLE books (
  id      INTEGER PRIMARY KEY,
  book    TEXT NOT NULL,
  book_fr TEXT NOT NULL
);

CREATE TABLE chapters (
  id      INTEGER PRIMARY KEY,
  book_id INTEGER NOT NULL,
  chapter INTEGER NOT NULL
);
CREATE INDEX chapters_book_chapter ON chapters (book_id, chapter);

CREATE TABLE vpl (
  id           INTEGER PRIMARY KEY,
  book_id      INTEGER NOT NULL,
  chapter      INTEGER NOT NULL,
  startVerse   INTEGER NOT NULL,
  verseText    TEXT NOT NULL,
  verseText_fr TEXT NOT NULL
);
CREATE INDEX vpl_book_chapter_verse ON vpl (book_id, chapter, startVerse);

CREATE TABLE bookmarks (
  id         INTEGER PRIMARY KEY AUTOINCREMENT,
  chapter    INTEGER,
  startVerse INTEGER,
  endVerse   INTEGER,
  timestamp  TEXT,
  mode       INTEGER
);

CREATE TABLE favorites (
  id         INTEGER PRIMARY KEY AUTOINCREMENT,
  chapter    INTEGER,
  startVerse INTEGER,
  endVerse   INTEGER,
  timestamp  TEXT,
  mode       INTEGER
);

CREATE TABLE history (
  id         INTEGER PRIMARY KEY AUTOINCREMENT,
  chapter    INTEGER,
  startVerse INTEGER,
  endVerse   INTEGER,
  timestamp  TEXT,
  mode       INTEGER
);

CREATE TABLE notes (
  id         INTEGER PRIMARY KEY AUTOINCREMENT,
  chapter    INTEGER,
  startVerse INTEGER,
  endVerse   INTEGER,
  timestamp  TEXT,
  note       TEXT,
  mode       INTEGER
);

INSERT INTO books (id, book, book_fr) VALUES
  (1, 'Genesis', 'Genèse'),
  (2, 'Exodus', 'Exode'),
  (3, 'Leviticus', 'Lévitique');

INSERT INTO chapters (id, book_id, chapter) VALUES
  (1, 1, 1),
  (2, 1, 2),
  (3, 1, 3),
  (4, 2, 1),
  (5, 2, 2),
  (6, 2, 3),
  (7, 3, 1),
  (8, 3, 2);

-- Genesis 1 (31 verses)
INSERT INTO vpl (id, book_id, chapter, startVerse, verseText, verseText_fr) VALUES
  (1, 1, 1, 1, 'In the beginning God created the heaven and the earth.',
   'Au commencement, Dieu créa les cieux et la terre.'),
  (2, 1, 1, 2, 'And the earth was without form, and void; and darkness was upon the face of the deep. And the Spirit of God moved upon the face of the waters.',
   'La terre était informe et vide: il y avait des ténèbres à la surface de l''abîme, et l''esprit de Dieu se mouvait au-dessus des eaux.'),
  (3, 1, 1, 3, 'And God said, Let there be light: and there was light.',
   'Dieu dit: Que la lumière soit! Et la lumière fut.'),
  (4, 1, 1, 4, 'And God saw the light, that it was good: and God divided the light from the darkness.',
   'Dieu vit que la lumière était bonne; et Dieu sépara la lumière d''avec les ténèbres.'),
  (5, 1, 1, 5, 'And God called the light Day, and the darkness he called Night. And the evening and the morning were the first day.',
   'Dieu appela la lumière jour, et il appela les ténèbres nuit. Ainsi, il y eut un soir, et il y eut un matin: ce fut le premier jour.'),
  (6, 1, 1, 6, '¶ And God said, Let there be a firmament in the midst of the waters, and let it divide the waters from the waters.',
   'Dieu dit: Qu''il y ait une étendue entre les eaux, et qu''elle sépare les eaux d''avec les eaux.'),
  (7, 1, 1, 7, 'And God made the firmament, and divided the waters which were under the firmament from the waters which were above the firmament: and it was so.',
   'Et Dieu fit l''étendue, et il sépara les eaux qui sont au-dessous de l''étendue d''avec les eaux qui sont au-dessus de l''étendue. Et cela fut ainsi.'),
  (8, 1, 1, 8, 'And God called the firmament Heaven. And the evening and the morning were the second day.',
   'Dieu appela l''étendue ciel. Ainsi, il y eut un soir, et il y eut un matin: ce fut le second jour.'),
  (9, 1, 1, 9, '¶ And God said, Let the waters under the heaven be gathered together unto one place, and let the dry land appear: and it was so.',
   'Dieu dit: Que les eaux qui sont au-dessous du ciel se rassemblent en un seul lieu, et que le sec paraisse. Et cela fut ainsi.'),
  (10, 1, 1, 10, 'And God called the dry land Earth; and the gathering together of the waters called he Seas: and God saw that it was good.',
   'Dieu appela le sec terre, et il appela l''amas des eaux mers. Dieu vit que cela était bon.'),
  (11, 1, 1, 11, 'And God said, Let the earth bring forth grass, the herb yielding seed, and the fruit tree yielding fruit after his kind, whose seed is in itself, upon the earth: and it was so.',
   'Puis Dieu dit: Que la terre produise de la verdure, de l''herbe portant de la semence, des arbres fruitiers donnant du fruit selon leur espèce et ayant en eux leur semence sur la terre. Et cela fut ainsi.'),
  (12, 1, 1, 12, 'And the earth brought forth grass, and herb yielding seed after his kind, and the tree yielding fruit, whose seed was in itself, after his kind: and God saw that it was good.',
   'La terre produisit de la verdure, de l''herbe portant de la semence selon son espèce, et des arbres donnant du fruit et ayant en eux leur semence selon leur espèce. Dieu vit que cela était bon.'),
  (13, 1, 1, 13, 'And the evening and the morning were the third day.',
   'Ainsi, il y eut un soir, et il y eut un matin: ce fut le troisième jour.'),
  (14, 1, 1, 14, '¶ And God said, Let there be lights in the firmament of the heaven to divide the day from the night; and let them be for signs, and for seasons, and for days, and years:',
   'Dieu dit: Qu''il y ait des luminaires dans l''étendue du ciel, pour séparer le jour d''avec la nuit; que ce soient des signes pour marquer les époques, les jours et les années;'),
  (15, 1, 1, 15, 'And let them be for lights in the firmament of the heaven to give light upon the earth: and it was so.',
   'et qu''ils servent de luminaires dans l''étendue du ciel, pour éclairer la terre. Et cela fut ainsi.'),
  (16, 1, 1, 16, 'And God made two great lights; the greater light to rule the day, and the lesser light to rule the night: he made the stars also.',
   'Dieu fit les deux grands luminaires, le plus grand luminaire pour présider au jour, et le plus petit luminaire pour présider à la nuit; il fit aussi les étoiles.'),
  (17, 1, 1, 17, 'And God set them in the firmament of the heaven to give light upon the earth,',
   'Dieu les plaça dans l''étendue du ciel, pour éclairer la terre,'),
  (18, 1, 1, 18, 'And to rule over the day and over the night, and to divide the light from the darkness: and God saw that it was good.',
   'pour présider au jour et à la nuit, et pour séparer la lumière d''avec les ténèbres. Dieu vit que cela était bon.'),
  (19, 1, 1, 19, 'And the evening and the morning were the fourth day.',
   'Ainsi, il y eut un soir, et il y eut un matin: ce fut le quatrième jour.'),
  (20, 1, 1, 20, '¶ And God said, Let the waters bring forth abundantly the moving creature that hath life, and fowl that may fly above the earth in the open firmament of heaven.',
   'Dieu dit: Que les eaux produisent en abondance des animaux vivants, et que des oiseaux volent sur la terre vers l''étendue du ciel.'),
  (21, 1, 1, 21, 'And God created great whales, and every living creature that moveth, which the waters brought forth abundantly, after their kind, and every winged fowl after his kind: and God saw that it was good.',
   'Dieu créa les grands poissons et tous les animaux vivants qui se meuvent, et que les eaux produisirent en abondance selon leur espèce; il créa aussi tout oiseau ailé selon son espèce. Dieu vit que cela était bon.'),
  (22, 1, 1, 22, 'And God blessed them, saying, Be fruitful, and multiply, and fill the waters in the seas, and let fowl multiply in the earth.',
   'Dieu les bénit, en disant: Soyez féconds, multipliez, et remplissez les eaux des mers; et que les oiseaux multiplient sur la terre.'),
  (23, 1, 1, 23, 'And the evening and the morning were the fifth day.',
   'Ainsi, il y eut un soir, et il y eut un matin: ce fut le cinquième jour.'),
  (24, 1, 1, 24, '¶ And God said, Let the earth bring forth the living creature after his kind, cattle, and creeping thing, and beast of the earth after his kind: and it was so.',
   'Dieu dit: Que la terre produise des animaux vivants selon leur espèce, du bétail, des reptiles et des animaux terrestres, selon leur espèce. Et cela fut ainsi.'),
  (25, 1, 1, 25, 'And God made the beast of the earth after his kind, and cattle after their kind, and every thing that creepeth upon the earth after his kind: and God saw that it was good.',
   'Dieu fit les animaux de la terre selon leur espèce, le bétail selon son espèce, et tous les reptiles de la terre selon leur espèce. Dieu vit que cela était bon.'),
  (26, 1, 1, 26, 'And God said, Let us make man in our image, after our likeness: and let them have dominion over the fish of the sea, and over the fowl of the air, and over the cattle, and over all the earth, and over every creeping thing that creepeth upon the earth.',
   'Puis Dieu dit: Faisons l''homme à notre image, selon notre ressemblance, et qu''il domine sur les poissons de la mer, sur les oiseaux du ciel, sur le bétail, sur toute la terre, et sur tous les reptiles qui rampent sur la terre.'),
  (27, 1, 1, 27, 'So God created man in his own image, in the image of God created he him; male and female created he them.',
   'Dieu créa l''homme à son image, il le créa à l''image de Dieu, il créa l''homme et la femme.'),
  (28, 1, 1, 28, 'And God blessed them, and God said unto them, Be fruitful, and multiply, and replenish the earth, and subdue it: and have dominion over the fish of the sea, and over the fowl of the air, and over every living thing that moveth upon the earth.',
   'Dieu les bénit, et Dieu leur dit: Soyez féconds, multipliez, remplissez la terre, et l''assujettissez; et dominez sur les poissons de la mer, sur les oiseaux du ciel, et sur tout animal qui se meut sur la terre.'),
  (29, 1, 1, 29, '¶ And God said, Behold, I have given you every herb bearing seed, which is upon the face of all the earth, and every tree, in the which is the fruit of a tree yielding seed; to you it shall be for meat.',
   'Et Dieu dit: Voici, je vous donne toute herbe portant de la semence et qui est à la surface de toute la terre, et tout arbre ayant en lui du fruit d''arbre et portant de la semence: ce sera votre nourriture.'),
  (30, 1, 1, 30, 'And to every beast of the earth, and to every fowl of the air, and to every thing that creepeth upon the earth, wherein there is life, I have given every green herb for meat: and it was so.',
   'Et à tout animal de la terre, à tout oiseau du ciel, et à tout ce qui se meut sur la terre, ayant en soi un souffle de vie, je donne toute herbe verte pour nourriture. Et cela fut ainsi.'),
  (31, 1, 1, 31, 'And God saw every thing that he had made, and, behold, it was very good. And the evening and the morning were the sixth day.',
   'Dieu vit tout ce qu''il avait fait et voici, cela était très bon. Ainsi, il y eut un soir, et il y eut un matin: ce fut le sixième jour.');

-- Genesis 2 (25 verses)
INSERT INTO vpl (id, book_id, chapter, startVerse, verseText, verseText_fr) VALUES
  (32, 1, 2, 1, 'Thus the heavens and the earth were finished, and all the host of them.',
   'Ainsi furent achevés les cieux et la terre, et toute leur armée.'),
  (33, 1, 2, 2, 'And on the seventh day God ended his work which he had made; and he rested on the seventh day from all his work which he had made.',
   'Dieu acheva au septième jour son oeuvre, qu''il avait faite: et il se reposa au septième jour de toute son oeuvre, qu''il avait faite.'),
  (34, 1, 2, 3, 'And God blessed the seventh day, and sanctified it: because that in it he had rested from all his work which God created and made.',
   'Dieu bénit le septième jour, et il le sanctifia, parce qu''en ce jour il se reposa de toute son oeuvre qu''il avait créée en la faisant.'),
  (35, 1, 2, 4, '¶ These are the generations of the heavens and of the earth when they were created, in the day that the LORD God made the earth and the heavens,',
   'Voici les origines des cieux et de la terre, quand ils furent créés. Lorsque l''Éternel Dieu fit une terre et des cieux,'),
  (36, 1, 2, 5, 'And every plant of the field before it was in the earth, and every herb of the field before it grew: for the LORD God had not caused it to rain upon the earth, and there was not a man to till the ground.',
   'aucun arbuste des champs n''était encore sur la terre, et aucune herbe des champs ne germait encore: car l''Éternel Dieu n''avait pas fait pleuvoir sur la terre, et il n''y avait point d''homme pour cultiver le sol.'),
  (37, 1, 2, 6, 'But there went up a mist from the earth, and watered the whole face of the ground.',
   'Mais une vapeur s''éleva de la terre, et arrosa toute la surface du sol.'),
  (38, 1, 2, 7, 'And the LORD God formed man of the dust of the ground, and breathed into his nostrils the breath of life; and man became a living soul.',
   'L''Éternel Dieu forma l''homme de la poussière de la terre, il souffla dans ses narines un souffle de vie et l''homme devint un être vivant.'),
  (39, 1, 2, 8, '¶ And the LORD God planted a garden eastward in Eden; and there he put the man whom he had formed.',
   'Puis l''Éternel Dieu planta un jardin en Éden, du côté de l''orient, et il y mit l''homme qu''il avait formé.'),
  (40, 1, 2, 9, 'And out of the ground made the LORD God to grow every tree that is pleasant to the sight, and good for food; the tree of life also in the midst of the garden, and the tree of knowledge of good and evil.',
   'L''Éternel Dieu fit pousser du sol des arbres de toute espèce, agréables à voir et bons à manger, et l''arbre de la vie au milieu du jardin, et l''arbre de la connaissance du bien et du mal.'),
  (41, 1, 2, 10, 'And a river went out of Eden to water the garden; and from thence it was parted, and became into four heads.',
   'Un fleuve sortait d''Éden pour arroser le jardin, et de là il se divisait en quatre bras.'),
  (42, 1, 2, 11, 'The name of the first is Pison: that is it which compasseth the whole land of Havilah, where there is gold;',
   'Le nom du premier est Pischon; c''est celui qui entoure tout le pays de Havila, où se trouve l''or.'),
  (43, 1, 2, 12, 'And the gold of that land is good: there is bdellium and the onyx stone.',
   'L''or de ce pays est pur; on y trouve aussi le bdellium et la pierre d''onyx.'),
  (44, 1, 2, 13, 'And the name of the second river is Gihon: the same is it that compasseth the whole land of Ethiopia.',
   'Le nom du second fleuve est Guihon; c''est celui qui entoure tout le pays de Cusch.'),
  (45, 1, 2, 14, 'And the name of the third river is Hiddekel: that is it which goeth toward the east of Assyria. And the fourth river is Euphrates.',
   'Le nom du troisième est Hiddékel; c''est celui qui coule à l''orient de l''Assyrie. Le quatrième fleuve, c''est l''Euphrate.'),
  (46, 1, 2, 15, 'And the LORD God took the man, and put him into the garden of Eden to dress it and to keep it.',
   'L''Éternel Dieu prit l''homme, et le plaça dans le jardin d''Éden pour le cultiver et pour le garder.'),
  (47, 1, 2, 16, 'And the LORD God commanded the man, saying, Of every tree of the garden thou mayest freely eat:',
   'L''Éternel Dieu donna cet ordre à l''homme: Tu pourras manger de tous les arbres du jardin;'),
  (48, 1, 2, 17, 'But of the tree of the knowledge of good and evil, thou shalt not eat of it: for in the day that thou eatest thereof thou shalt surely die.',
   'mais tu ne mangeras pas de l''arbre de la connaissance du bien et du mal, car le jour où tu en mangeras, tu mourras.'),
  (49, 1, 2, 18, '¶ And the LORD God said, It is not good that the man should be alone; I will make him an help meet for him.',
   'L''Éternel Dieu dit: Il n''est pas bon que l''homme soit seul; je lui ferai une aide semblable à lui.'),
  (50, 1, 2, 19, 'And out of the ground the LORD God formed every beast of the field, and every fowl of the air; and brought them unto Adam to see what he would call them: and whatsoever Adam called every living creature, that was the name thereof.',
   'L''Éternel Dieu forma de la terre tous les animaux des champs et tous les oiseaux du ciel, et il les fit venir vers l''homme, pour voir comment il les appellerait, et afin que tout être vivant portât le nom que lui donnerait l''homme.'),
  (51, 1, 2, 20, 'And Adam gave names to all cattle, and to the fowl of the air, and to every beast of the field; but for Adam there was not found an help meet for him.',
   'Et l''homme donna des noms à tout le bétail, aux oiseaux du ciel et à tous les animaux des champs; mais, pour l''homme, il ne trouva point d''aide semblable à lui.'),
  (52, 1, 2, 21, 'And the LORD God caused a deep sleep to fall upon Adam, and he slept: and he took one of his ribs, and closed up the flesh instead thereof;',
   'Alors l''Éternel Dieu fit tomber un profond sommeil sur l''homme, qui s''endormit; il prit une de ses côtes, et referma la chair à sa place.'),
  (53, 1, 2, 22, 'And the rib, which the LORD God had taken from man, made he a woman, and brought her unto the man.',
   'L''Éternel Dieu forma une femme de la côte qu''il avait prise de l''homme, et il l''amena vers l''homme.'),
  (54, 1, 2, 23, 'And Adam said, This is now bone of my bones, and flesh of my flesh: she shall be called Woman, because she was taken out of Man.',
   'Et l''homme dit: Voici cette fois celle qui est os de mes os et chair de ma chair! on l''appellera femme, parce qu''elle a été prise de l''homme.'),
  (55, 1, 2, 24, 'Therefore shall a man leave his father and his mother, and shall cleave unto his wife: and they shall be one flesh.',
   'C''est pourquoi l''homme quittera son père et sa mère, et s''attachera à sa femme, et ils deviendront une seule chair.'),
  (56, 1, 2, 25, 'And they were both naked, the man and his wife, and were not ashamed.',
   'L''homme et sa femme étaient tous deux nus, et ils n''en avaient point honte.');

-- Genesis 3 (7 verses)
INSERT INTO vpl (id, book_id, chapter, startVerse, verseText, verseText_fr) VALUES
  (57, 1, 3, 1, 'Now the serpent was more subtil than any beast of the field which the LORD God had made. And he said unto the woman, Yea, hath God said, Ye shall not eat of every tree of the garden?',
   'Le serpent était le plus rusé de tous les animaux des champs, que l''Éternel Dieu avait faits. Il dit à la femme: Dieu a-t-il réellement dit: Vous ne mangerez pas de tous les arbres du jardin?'),
  (58, 1, 3, 2, 'And the woman said unto the serpent, We may eat of the fruit of the trees of the garden:',
   'La femme répondit au serpent: Nous mangeons du fruit des arbres du jardin.'),
  (59, 1, 3, 3, 'But of the fruit of the tree which is in the midst of the garden, God hath said, Ye shall not eat of it, neither shall ye touch it, lest ye die.',
   'Mais quant au fruit de l''arbre qui est au milieu du jardin, Dieu a dit: Vous n''en mangerez point et vous n''y toucherez point, de peur que vous ne mouriez.'),
  (60, 1, 3, 4, 'And the serpent said unto the woman, Ye shall not surely die:',
   'Alors le serpent dit à la femme: Vous ne mourrez point;'),
  (61, 1, 3, 5, 'For God doth know that in the day ye eat thereof, then your eyes shall be opened, and ye shall be as gods, knowing good and evil.',
   'mais Dieu sait que, le jour où vous en mangerez, vos yeux s''ouvriront, et que vous serez comme des dieux, connaissant le bien et le mal.'),
  (62, 1, 3, 6, 'And when the woman saw that the tree was good for food, and that it was pleasant to the eyes, and a tree to be desired to make one wise, she took of the fruit thereof, and did eat, and gave also unto her husband with her; and he did eat.',
   'La femme vit que l''arbre était bon à manger et agréable à la vue, et qu''il était précieux pour ouvrir l''intelligence; elle prit de son fruit, et en mangea; elle en donna aussi à son mari, qui était auprès d''elle, et il en mangea.'),
  (63, 1, 3, 7, 'And the eyes of them both were opened, and they knew that they were naked; and they sewed fig leaves together, and made themselves aprons.',
   'Les yeux de l''un et de l''autre s''ouvrirent, ils connurent qu''ils étaient nus, et ayant cousu des feuilles de figuier, ils s''en firent des ceintures.');

-- Exodus 1 (22 verses)
INSERT INTO vpl (id, book_id, chapter, startVerse, verseText, verseText_fr) VALUES
  (64, 2, 1, 1, 'Now these are the names of the children of Israel, which came into Egypt; every man and his household came with Jacob.',
   'Voici les noms des fils d''Israël, venus en Égypte avec Jacob et la famille de chacun d''eux:'),
  (65, 2, 1, 2, 'Reuben, Simeon, Levi, and Judah,',
   'Ruben, Siméon, Lévi et Juda,'),
  (66, 2, 1, 3, 'Issachar, Zebulun, and Benjamin,',
   'Issacar, Zabulon et Benjamin,'),
  (67, 2, 1, 4, 'Dan, and Naphtali, Gad, and Asher.',
   'Dan et Nephthali, Gad et Aser.'),
  (68, 2, 1, 5, 'And all the souls that came out of the loins of Jacob were seventy souls: for Joseph was in Egypt already.',
   'Les personnes issues de Jacob étaient au nombre de soixante-dix en tout. Joseph était alors en Égypte.'),
  (69, 2, 1, 6, 'And Joseph died, and all his brethren, and all that generation.',
   'Joseph mourut, ainsi que tous ses frères et toute cette génération-là.'),
  (70, 2, 1, 7, 'And the children of Israel were fruitful, and increased abundantly, and multiplied, and waxed exceeding mighty; and the land was filled with them.',
   'Les enfants d''Israël furent féconds et multiplièrent, ils s''accrurent et devinrent de plus en plus puissants. Et le pays en fut rempli.'),
  (71, 2, 1, 8, '¶ Now there arose up a new king over Egypt, which knew not Joseph.',
   'Il s''éleva sur l''Égypte un nouveau roi, qui n''avait point connu Joseph.'),
  (72, 2, 1, 9, 'And he said unto his people, Behold, the people of the children of Israel are more and mightier than we:',
   'Il dit à son peuple: Voilà les enfants d''Israël qui forment un peuple plus nombreux et plus puissant que nous.'),
  (73, 2, 1, 10, 'Come on, let us deal wisely with them; lest they multiply, and it come to pass, that, when there falleth out any war, they join also unto our enemies, and fight against us, and so get them up out of the land.',
   'Allons! montrons-nous habiles à son égard; empêchons qu''il ne s''accroisse, et que, s''il survient une guerre, il ne se joigne à nos ennemis, pour nous combattre et sortir ensuite du pays.'),
  (74, 2, 1, 11, 'Therefore they did set over them taskmasters to afflict them with their burdens. And they built for Pharaoh treasure cities, Pithom and Raamses.',
   'Et l''on établit sur lui des chefs de corvées, afin de l''accabler de travaux pénibles. C''est ainsi qu''il bâtit les villes de Pithom et de Ramsès, pour servir de magasins à Pharaon.'),
  (75, 2, 1, 12, 'But the more they afflicted them, the more they multiplied and grew. And they were grieved because of the children of Israel.',
   'Mais plus on l''accablait, plus il multipliait et s''accroissait; et l''on prit en aversion les enfants d''Israël.'),
  (76, 2, 1, 13, 'And the Egyptians made the children of Israel to serve with rigour:',
   'Alors les Égyptiens réduisirent les enfants d''Israël à une dure servitude.'),
  (77, 2, 1, 14, 'And they made their lives bitter with hard bondage, in morter, and in brick, and in all manner of service in the field: all their service, wherein they made them serve, was with rigour.',
   'Ils leur rendirent la vie amère par de rudes travaux en argile et en briques, et par tous les ouvrages des champs: et c''était avec cruauté qu''ils leur imposaient toutes ces charges.'),
  (78, 2, 1, 15, '¶ And the king of Egypt spake to the Hebrew midwives, of which the name of the one was Shiphrah, and the name of the other Puah:',
   'Le roi d''Égypte parla aussi aux sages-femmes des Hébreux, nommées l''une Schiphra, et l''autre Pua.'),
  (79, 2, 1, 16, 'And he said, When ye do the office of a midwife to the Hebrew women, and see them upon the stools; if it be a son, then ye shall kill him: but if it be a daughter, then she shall live.',
   'Il leur dit: Quand vous accoucherez les femmes des Hébreux et que vous les verrez sur les sièges, si c''est un garçon, faites-le mourir; si c''est une fille, laissez-la vivre.'),
  (80, 2, 1, 17, 'But the midwives feared God, and did not as the king of Egypt commanded them, but saved the men children alive.',
   'Mais les sages-femmes craignirent Dieu, et ne firent point ce que leur avait dit le roi d''Égypte; elles laissèrent vivre les enfants.'),
  (81, 2, 1, 18, 'And the king of Egypt called for the midwives, and said unto them, Why have ye done this thing, and have saved the men children alive?',
   'Le roi d''Égypte appela les sages-femmes, et leur dit: Pourquoi avez-vous agi ainsi, et avez-vous laissé vivre les enfants?'),
  (82, 2, 1, 19, 'And the midwives said unto Pharaoh, Because the Hebrew women are not as the Egyptian women; for they are lively, and are delivered ere the midwives come in unto them.',
   'Les sages-femmes répondirent à Pharaon: C''est que les femmes des Hébreux ne sont pas comme les Égyptiennes; elles sont vigoureuses et elles accouchent avant l''arrivée de la sage-femme.'),
  (83, 2, 1, 20, 'Therefore God dealt well with the midwives: and the people multiplied, and waxed very mighty.',
   'Dieu fit du bien aux sages-femmes; et le peuple multiplia et devint très nombreux.'),
  (84, 2, 1, 21, 'And it came to pass, because the midwives feared God, that he made them houses.',
   'Parce que les sages-femmes avaient eu la crainte de Dieu, Dieu fit prospérer leurs maisons.'),
  (85, 2, 1, 22, 'And Pharaoh charged all his people, saying, Every son that is born ye shall cast into the river, and every daughter ye shall save alive.',
   'Alors Pharaon donna cet ordre à tout son peuple: Vous jetterez dans le fleuve tout garçon qui naîtra; et vous laisserez vivre toutes les filles.');

-- Exodus 2 (5 verses)
INSERT INTO vpl (id, book_id, chapter, startVerse, verseText, verseText_fr) VALUES
  (86, 2, 2, 1, 'And there went a man of the house of Levi, and took to wife a daughter of Levi.',
   'Un homme de la maison de Lévi avait pris pour femme une fille de Lévi.'),
  (87, 2, 2, 2, 'And the woman conceived, and bare a son: and when she saw him that he was a goodly child, she hid him three months.',
   'Cette femme devint enceinte et enfanta un fils. Elle vit qu''il était beau, et elle le cacha pendant trois mois.'),
  (88, 2, 2, 3, 'And when she could not longer hide him, she took for him an ark of bulrushes, and daubed it with slime and with pitch, and put the child therein; and she laid it in the flags by the river''s brink.',
   'Ne pouvant plus le cacher, elle prit une caisse de jonc, qu''elle enduisit de bitume et de poix; elle y mit l''enfant, et le déposa parmi les roseaux, sur le bord du fleuve.'),
  (89, 2, 2, 4, 'And his sister stood afar off, to wit what would be done to him.',
   'La soeur de l''enfant se tint à quelque distance, pour savoir ce qui lui arriverait.'),
  (90, 2, 2, 5, '¶ And the daughter of Pharaoh came down to wash herself at the river; and her maidens walked along by the river''s side; and when she saw the ark among the flags, she sent her maid to fetch it.',
   'La fille de Pharaon descendit au fleuve pour se baigner, et ses compagnes se promenèrent le long du fleuve. Elle aperçut la caisse au milieu des roseaux, et elle envoya sa servante pour la prendre.');

-- Exodus 3 (6 verses)
INSERT INTO vpl (id, book_id, chapter, startVerse, verseText, verseText_fr) VALUES
  (91, 2, 3, 1, 'Now Moses kept the flock of Jethro his father in law, the priest of Midian: and he led the flock to the backside of the desert, and came to the mountain of God, even to Horeb.',
   'Moïse faisait paître le troupeau de Jéthro, son beau-père, sacrificateur de Madian; et il mena le troupeau derrière le désert, et vint à la montagne de Dieu, à Horeb.'),
  (92, 2, 3, 2, 'And the angel of the LORD appeared unto him in a flame of fire out of the midst of a bush: and he looked, and, behold, the bush burned with fire, and the bush was not consumed.',
   'L''ange de l''Éternel lui apparut dans une flamme de feu, au milieu d''un buisson. Moïse regarda; et voici, le buisson était tout en feu, et le buisson ne se consumait point.'),
  (93, 2, 3, 3, 'And Moses said, I will now turn aside, and see this great sight, why the bush is not burnt.',
   'Moïse dit: Je veux me détourner pour voir quelle est cette grande vision, et pourquoi le buisson ne se consume point.'),
  (94, 2, 3, 4, 'And when the LORD saw that he turned aside to see, God called unto him out of the midst of the bush, and said, Moses, Moses. And he said, Here am I.',
   'L''Éternel vit qu''il se détournait pour voir; et Dieu l''appela du milieu du buisson, et dit: Moïse! Moïse! Et il répondit: Me voici!'),
  (95, 2, 3, 5, 'And he said, Draw not nigh hither: put off thy shoes from off thy feet, for the place whereon thou standest is holy ground.',
   'Dieu dit: N''approche pas d''ici, ôte tes souliers de tes pieds, car le lieu sur lequel tu te tiens est une terre sainte.'),
  (96, 2, 3, 6, 'Moreover he said, I am the God of thy father, the God of Abraham, the God of Isaac, and the God of Jacob. And Moses hid his face; for he was afraid to look upon God.',
   'Et il ajouta: Je suis le Dieu de ton père, le Dieu d''Abraham, le Dieu d''Isaac et le Dieu de Jacob. Moïse se cacha le visage, car il craignait de regarder Dieu.');

-- Leviticus 1 (5 verses)
INSERT INTO vpl (id, book_id, chapter, startVerse, verseText, verseText_fr) VALUES
  (97, 3, 1, 1, 'And the LORD called unto Moses, and spake unto him out of the tabernacle of the congregation, saying,',
   'L''Éternel appela Moïse; de la tente d''assignation, il lui parla et dit:'),
  (98, 3, 1, 2, 'Speak unto the children of Israel, and say unto them, If any man of you bring an offering unto the LORD, ye shall bring your offering of the cattle, even of the herd, and of the flock.',
   'Parle aux enfants d''Israël, et dis-leur: Lorsque quelqu''un d''entre vous fera une offrande à l''Éternel, il offrira du bétail, du gros ou du menu bétail.'),
  (99, 3, 1, 3, 'If his offering be a burnt sacrifice of the herd, let him offer a male without blemish: he shall offer it of his own voluntary will at the door of the tabernacle of the congregation before the LORD.',
   'Si son offrande est un holocauste de gros bétail, il offrira un mâle sans défaut; il l''offrira à l''entrée de la tente d''assignation, devant l''Éternel, pour obtenir sa faveur.'),
  (100, 3, 1, 4, 'And he shall put his hand upon the head of the burnt offering; and it shall be accepted for him to make atonement for him.',
   'Il posera sa main sur la tête de l''holocauste, qui sera agréé de l''Éternel, pour lui servir d''expiation.'),
  (101, 3, 1, 5, 'And he shall kill the bullock before the LORD: and the priests, Aaron''s sons, shall bring the blood, and sprinkle the blood round about upon the altar that is by the door of the tabernacle of the congregation.',
   'Il égorgera le veau devant l''Éternel; et les sacrificateurs, fils d''Aaron, offriront le sang, et le répandront tout autour sur l''autel qui est à l''entrée de la tente d''assignation.');

-- Leviticus 2 (3 verses)
INSERT INTO vpl (id, book_id, chapter, startVerse, verseText, verseText_fr) VALUES
  (102, 3, 2, 1, 'And when any will offer a meat offering unto the LORD, his offering shall be of fine flour; and he shall pour oil upon it, and put frankincense thereon:',
   'Lorsque quelqu''un fera à l''Éternel une offrande en don, son offrande sera de fleur de farine; il versera de l''huile dessus, et il y ajoutera de l''encens.'),
  (103, 3, 2, 2, 'And he shall bring it to Aaron''s sons the priests: and he shall take thereout his handful of the flour thereof, and of the oil thereof, with all the frankincense thereof; and the priest shall burn the memorial of it upon the altar, to be an offering made by fire, of a sweet savour unto the LORD:',
   'Il l''apportera aux sacrificateurs, fils d''Aaron; le sacrificateur prendra une poignée de cette fleur de farine, arrosée d''huile, avec tout l''encens, et il brûlera cela sur l''autel comme souvenir. C''est une offrande d''une agréable odeur à l''Éternel.'),
  (104, 3, 2, 3, 'And the remnant of the meat offering shall be Aaron''s and his sons'': it is a thing most holy of the offerings of the LORD made by fire.',
   'Ce qui restera de l''offrande sera pour Aaron et pour ses fils; c''est une chose très sainte parmi les offrandes consumées par le feu devant l''Éternel.');

COMMIT;
